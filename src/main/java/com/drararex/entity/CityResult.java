/*
 * Response whose datas is a list of Provinces, bound from the datas key by Jackson.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class CityResult extends Result {

	@JsonProperty("datas")
	private List<Provinces> datas;

	public List<Provinces> getDatas() {
		return datas;
	}

	public void setDatas(List<Provinces> datas) {
		this.datas = datas;
	}
}
