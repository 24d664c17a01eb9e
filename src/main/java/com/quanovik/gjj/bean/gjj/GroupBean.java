/*
 * Read-only serializable group holding a name and the list of conditions that belong to it.
 */
package com.quanovik.gjj.bean.gjj;

import java.io.Serializable;
import java.util.List;

/**
 * 条件组
 */
public class GroupBean implements Serializable {
	private String groupname;
	private List<ConditiongroupsBean> conditiongroups;

	public String getGroupname() {
		return groupname;
	}

	public List<ConditiongroupsBean> getConditiongroups() {
		return conditiongroups;
	}
}
