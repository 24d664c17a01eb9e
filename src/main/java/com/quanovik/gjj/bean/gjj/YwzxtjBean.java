/*
 * Read-only serializable condition form holding its list of condition groups.
 */
package com.quanovik.gjj.bean.gjj;

import java.io.Serializable;
import java.util.List;

/**
 * 咨询条件
 */
public class YwzxtjBean implements Serializable {
	private List<GroupBean> group;

	public List<GroupBean> getGroup() {
		return group;
	}
}
