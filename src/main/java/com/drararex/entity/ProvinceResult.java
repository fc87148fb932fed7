/*
 * Response envelope whose datas key holds the list of Province entries with their nested cities,
 * plus Result's code and message.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProvinceResult extends Result {

	@JsonProperty("datas")
	private List<Province> datas;

	public List<Province> getDatas() {
		return datas;
	}

	public void setDatas(List<Province> datas) {
		this.datas = datas;
	}
}
