/*
 * Read-only serializable sub-item holding an id and the title shown in lists.
 */
package com.quanovik.gjj.bean.gjj;

import java.io.Serializable;

/**
 * 咨询子项目
 */
public class Consultsub implements Serializable {
	private String titleid;
	private String title;

	public String getTitleid() {
		return titleid;
	}

	public String getTitle() {
		return title;
	}
}
