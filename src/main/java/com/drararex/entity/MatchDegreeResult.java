/*
 * Response envelope that wraps a single MatchDegree object under datas, with Result's code and
 * message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class MatchDegreeResult extends Result {

	@JsonProperty("datas")
	private MatchDegree datas;

	public MatchDegree getDatas() {
		return datas;
	}

	public void setDatas(MatchDegree datas) {
		this.datas = datas;
	}
}
