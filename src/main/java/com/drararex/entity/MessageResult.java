/*
 * Response envelope whose datas key holds the list of Message conversations, plus Result's code
 * and message.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MessageResult extends Result {

	@JsonProperty("datas")
	private List<Message> datas;

	public List<Message> getDatas() {
		return datas;
	}

	public void setDatas(List<Message> datas) {
		this.datas = datas;
	}
}
