/*
 * Response whose datas is an object with a jobs array, bound through JobList with LatestJobs
 * elements.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class LatestJobsResult extends Result {

	@JsonProperty("datas")
	private JobList<LatestJobs> datas;

	public JobList<LatestJobs> getDatas() {
		return datas;
	}

	public void setDatas(JobList<LatestJobs> datas) {
		this.datas = datas;
	}
}
