/*
 * Response envelope whose datas key holds the list of MatchWeights options, plus Result's code and
 * message.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MatchWeightsResult extends Result {

	@JsonProperty("datas")
	private List<MatchWeights> datas;

	public List<MatchWeights> getDatas() {
		return datas;
	}

	public void setDatas(List<MatchWeights> datas) {
		this.datas = datas;
	}
}
