/*
 * Response envelope whose datas key holds a list of Degrees, plus the code and message inherited
 * from Result.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class DegreesResult extends Result {

	@JsonProperty("datas")
	private List<Degrees> datas;

	public List<Degrees> getDatas() {
		return datas;
	}

	public void setDatas(List<Degrees> datas) {
		this.datas = datas;
	}
}
