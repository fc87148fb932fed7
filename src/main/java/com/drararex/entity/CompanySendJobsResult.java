/*
 * Response whose datas is a JobList of CompanySendJobs rather than a plain list.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class CompanySendJobsResult extends Result {

	@JsonProperty("datas")
	private JobList<CompanySendJobs> datas;

	public JobList<CompanySendJobs> getDatas() {
		return datas;
	}

	public void setDatas(JobList<CompanySendJobs> datas) {
		this.datas = datas;
	}
}
