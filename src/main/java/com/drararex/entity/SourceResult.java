/*
 * Response envelope whose datas key holds a list of Source entries, plus Result's code and
 * message.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SourceResult extends Result {

	@JsonProperty("datas")
	private List<Source> datas;

	public List<Source> getDatas() {
		return datas;
	}

	public void setDatas(List<Source> datas) {
		this.datas = datas;
	}
}
