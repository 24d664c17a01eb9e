/*
 * Serializable guide step holding an id, a name and the guide content entries of that step.
 * YwzxydFragmentAdapter makes one page per step.
 */
package com.quanovik.gjj.bean.gjj;

import java.io.Serializable;
import java.util.List;

/**
 * 办理引导步骤
 */
public class YwzxydBean implements Serializable {
	private String stepid;
	private String stepname;
	private List<GuiderelationBean> guiderelation;

	public void setStepid(String stepid) {
		this.stepid = stepid;
	}

	public String getStepname() {
		return stepname;
	}

	public void setStepname(String stepname) {
		this.stepname = stepname;
	}

	public List<GuiderelationBean> getGuiderelation() {
		return guiderelation;
	}

	public void setGuiderelation(List<GuiderelationBean> guiderelation) {
		this.guiderelation = guiderelation;
	}
}
