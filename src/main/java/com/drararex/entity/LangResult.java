/*
 * Response envelope whose datas key holds a list of Company elements, plus Result's code and
 * message.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class LangResult extends Result {

	@JsonProperty("datas")
	private List<Company> datas;

	public List<Company> getDatas() {
		return datas;
	}

	public void setDatas(List<Company> datas) {
		this.datas = datas;
	}
}
