/*
 * Response envelope whose datas key holds a list of Exper entries, plus Result's code and message.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ExperResult extends Result {

	@JsonProperty("datas")
	private List<Exper> datas;

	public List<Exper> getDatas() {
		return datas;
	}

	public void setDatas(List<Exper> datas) {
		this.datas = datas;
	}
}
