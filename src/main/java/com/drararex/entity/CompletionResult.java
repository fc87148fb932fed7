/*
 * Response whose datas is a single Completion object, not a list.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class CompletionResult extends Result {

	@JsonProperty("datas")
	private Completion datas;

	public Completion getDatas() {
		return datas;
	}

	public void setDatas(Completion datas) {
		this.datas = datas;
	}
}
