/*
 * Read-only serializable condition holding an id and its display text.
 */
package com.quanovik.gjj.bean.gjj;

import java.io.Serializable;

/**
 * 条件
 */
public class ConditiongroupsBean implements Serializable {
	private String conditionid;
	private String conditiondetail;

	public String getConditionid() {
		return conditionid;
	}

	public String getConditiondetail() {
		return conditiondetail;
	}
}
