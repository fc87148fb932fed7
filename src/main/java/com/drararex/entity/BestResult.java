/*
 * Response whose datas is the list of Best reports, which HomePageActivity reads in order.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BestResult extends Result {

	@JsonProperty("datas")
	private List<Best> datas;

	public List<Best> getDatas() {
		return datas;
	}

	public void setDatas(List<Best> datas) {
		this.datas = datas;
	}
}
