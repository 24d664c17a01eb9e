/*
 * Immutable serializable home-menu entry holding a drawable id, a label and a string flag.
 * MainActivity sets the flag to "true" only for the first entry.
 */
package com.quanovik.gjj.bean.main;

import java.io.Serializable;

/**
 * 主界面菜单项
 */
public class MainViewBean implements Serializable {
	private int imgId;
	private String imgText;
	private String shockFlg;

	public MainViewBean(int imgId, String imgText, String shockFlg) {
		this.imgId = imgId;
		this.imgText = imgText;
		this.shockFlg = shockFlg;
	}

	public int getImgId() {
		return imgId;
	}

	public String getImgText() {
		return imgText;
	}

	public String getShockFlg() {
		return shockFlg;
	}
}
