/*
 * Response envelope that wraps one Share object under datas, beside Result's code and message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ShareResult extends Result {

	@JsonProperty("datas")
	private Share datas;

	public Share getDatas() {
		return datas;
	}

	public void setDatas(Share datas) {
		this.datas = datas;
	}
}
