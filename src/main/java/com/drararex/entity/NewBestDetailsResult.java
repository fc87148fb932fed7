/*
 * Response envelope that wraps one NewBestDetails object under datas, with Result's code and
 * message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewBestDetailsResult extends Result {

	@JsonProperty("datas")
	private NewBestDetails datas;

	public NewBestDetails getDatas() {
		return datas;
	}

	public void setDatas(NewBestDetails datas) {
		this.datas = datas;
	}
}
