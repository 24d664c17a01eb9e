/*
 * Keeps the running Application in a static field from onCreate on, and builds the query prefix
 * for API URLs. For example, buzType "5201" gives "?channel=android&buztype=5201".
 */
package com.quanovik.gjj;

import android.app.Application;

public class GjjApplication extends Application {
	private static GjjApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static GjjApplication getInstance() {
		return instance;
	}

	/**
	 * 接口公共参数，各接口在其后以 "&..." 接上自己的参数
	 */
	public String getPublicField(String buzType) {
		return "?channel=android&buztype=" + buzType;
	}
}
