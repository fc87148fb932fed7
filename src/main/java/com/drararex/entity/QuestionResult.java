/*
 * Response envelope that wraps one Question object under datas, beside Result's code and message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class QuestionResult extends Result {

	@JsonProperty("datas")
	private Question datas;

	public Question getDatas() {
		return datas;
	}

	public void setDatas(Question datas) {
		this.datas = datas;
	}
}
