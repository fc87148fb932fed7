/*
 * Response envelope that wraps one Resume object under datas, beside Result's code and message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResumeResult extends Result {

	@JsonProperty("datas")
	private Resume datas;

	public Resume getDatas() {
		return datas;
	}

	public void setDatas(Resume datas) {
		this.datas = datas;
	}
}
