/*
 * Gives each subclass its own Volley queue. The queue is created in onCreate and stopped in
 * onDestroy, so requests must be added only after super.onCreate.
 */
package com.quanovik.gjj;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class BaseActivity extends SherlockActivity {
	/** 网络请求队列 */
	protected RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		queue = Volley.newRequestQueue(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}
}
