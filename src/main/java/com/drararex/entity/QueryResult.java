/*
 * Response whose datas is an object with a jobs array, bound through JobList with Querys elements.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class QueryResult extends Result {

	@JsonProperty("datas")
	private JobList<Querys> datas;

	public JobList<Querys> getDatas() {
		return datas;
	}

	public void setDatas(JobList<Querys> datas) {
		this.datas = datas;
	}
}
