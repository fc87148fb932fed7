/*
 * Response envelope that wraps one ReadyTest object under datas, with Result's code and message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ReadyTestResult extends Result {

	@JsonProperty("datas")
	private ReadyTest datas;

	public ReadyTest getDatas() {
		return datas;
	}

	public void setDatas(ReadyTest datas) {
		this.datas = datas;
	}
}
