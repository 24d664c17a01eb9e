/*
 * Read-only serializable consultation item. It holds an id, the name shown in the item list, a
 * guide field, the title for its condition form, and its list of sub-items.
 */
package com.quanovik.gjj.bean.gjj;

import java.io.Serializable;
import java.util.List;

/**
 * 咨询项目
 */
public class Consult implements Serializable {
	private String consultitemid;
	private String consultitem;
	private String guide;
	private String conditionTitle;
	private List<Consultsub> consultsubitem;

	public String getConsultitemid() {
		return consultitemid;
	}

	public String getConsultitem() {
		return consultitem;
	}

	public String getGuide() {
		return guide;
	}

	public String getConditionTitle() {
		return conditionTitle;
	}

	public List<Consultsub> getConsultsubitem() {
		return consultsubitem;
	}
}
