/*
 * Response whose datas is an object with a jobs array, bound through JobList with ToApplyJobs
 * elements.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ToApplyJobsResult extends Result {

	@JsonProperty("datas")
	private JobList<ToApplyJobs> datas;

	public JobList<ToApplyJobs> getDatas() {
		return datas;
	}

	public void setDatas(JobList<ToApplyJobs> datas) {
		this.datas = datas;
	}
}
