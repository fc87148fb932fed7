/*
 * Response envelope whose datas key holds a single GetMessageSetting object, not a list, plus
 * Result's code and message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class GetMessageSettingResult extends Result {

	@JsonProperty("datas")
	private GetMessageSetting datas;

	public GetMessageSetting getDatas() {
		return datas;
	}

	public void setDatas(GetMessageSetting datas) {
		this.datas = datas;
	}
}
