/*
 * Response whose datas is a JobList of CollectionJobs rather than a plain list.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class CollectionJobsResult extends Result {

	@JsonProperty("datas")
	private JobList<CollectionJobs> datas;

	public JobList<CollectionJobs> getDatas() {
		return datas;
	}

	public void setDatas(JobList<CollectionJobs> datas) {
		this.datas = datas;
	}
}
