/*
 * Generic wrapper for a jobs array. The type argument picks the element class, such as LatestJobs,
 * Querys or ToApplyJobs.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 职位列表
 */
public class JobList<T> {

	@JsonProperty("jobs")
	private List<T> jobs;

	public List<T> getJobs() {
		return jobs;
	}

	public void setJobs(List<T> jobs) {
		this.jobs = jobs;
	}
}
