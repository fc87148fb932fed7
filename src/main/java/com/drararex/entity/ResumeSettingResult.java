/*
 * Response envelope that wraps one ResumeSetting object under datas, with Result's code and
 * message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResumeSettingResult extends Result {

	@JsonProperty("datas")
	private ResumeSetting datas;

	public ResumeSetting getDatas() {
		return datas;
	}

	public void setDatas(ResumeSetting datas) {
		this.datas = datas;
	}
}
