/*
 * Response whose datas is a list of Compare items, bound from the datas key.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class CompareResult extends Result {

	@JsonProperty("datas")
	private List<Compare> datas;

	public List<Compare> getDatas() {
		return datas;
	}

	public void setDatas(List<Compare> datas) {
		this.datas = datas;
	}
}
