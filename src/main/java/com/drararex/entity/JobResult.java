/*
 * Response envelope whose datas key holds a list of Job entries, plus Result's code and message.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class JobResult extends Result {

	@JsonProperty("datas")
	private List<Job> datas;

	public List<Job> getDatas() {
		return datas;
	}

	public void setDatas(List<Job> datas) {
		this.datas = datas;
	}
}
