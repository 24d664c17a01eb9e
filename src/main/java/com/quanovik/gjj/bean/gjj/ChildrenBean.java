/*
 * Serializable child entry under a guide content entry: an id, detail text, a parent id, a leaf
 * flag and a children field. Only detail, the flag and the children field can be read back.
 */
package com.quanovik.gjj.bean.gjj;

import java.io.Serializable;

/**
 * 引导内容的下级
 */
public class ChildrenBean implements Serializable {
	private String consultid;
	private String detail;
	private String parentid;
	private String isleafflg;
	/**
	 * Held as one String, unlike GuiderelationBean, whose children are a typed list.
	 */
	private String childrenArray;

	public void setConsultid(String consultid) {
		this.consultid = consultid;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getIsleafflg() {
		return isleafflg;
	}

	public void setIsleafflg(String isleafflg) {
		this.isleafflg = isleafflg;
	}

	public String getChildrenArray() {
		return childrenArray;
	}

	public void setChildrenArray(String childrenArray) {
		this.childrenArray = childrenArray;
	}
}
