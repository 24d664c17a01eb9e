/*
 * Serializable guide content entry: an id, detail text, a parent id, a leaf flag and a list of
 * children. YwzxydAdapter shows it as a section header with the children as rows.
 */
package com.quanovik.gjj.bean.gjj;

import java.io.Serializable;
import java.util.List;

/**
 * 引导内容
 */
public class GuiderelationBean implements Serializable {
	private String consultid;
	private String detail;
	private String parentid;
	private String isleafflg;
	/**
	 * May be null, and the adapter then shows the section with no rows.
	 */
	private List<ChildrenBean> children;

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

	public void setIsleafflg(String isleafflg) {
		this.isleafflg = isleafflg;
	}

	public List<ChildrenBean> getChildren() {
		return children;
	}

	public void setChildren(List<ChildrenBean> children) {
		this.children = children;
	}
}
