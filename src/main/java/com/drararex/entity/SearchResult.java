/*
 * Response envelope whose datas key holds a list of Search keyword entries, plus Result's code and
 * message.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SearchResult extends Result {

	@JsonProperty("datas")
	private List<Search> datas;

	public List<Search> getDatas() {
		return datas;
	}

	public void setDatas(List<Search> datas) {
		this.datas = datas;
	}
}
