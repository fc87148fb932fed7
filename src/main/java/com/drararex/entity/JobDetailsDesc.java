/*
 * Holds two free-text sections of a job description, responsibilities and qualifications, bound
 * from the desc object nested in JobDetails. Both stay as raw strings and are not parsed.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 职位描述
 */
public class JobDetailsDesc {

	@JsonProperty("responsibilities")
	private String responsibilities;
	@JsonProperty("qualifications")
	private String qualifications;

	public String getResponsibilities() {
		return responsibilities;
	}

	public void setResponsibilities(String responsibilities) {
		this.responsibilities = responsibilities;
	}

	public String getQualifications() {
		return qualifications;
	}

	public void setQualifications(String qualifications) {
		this.qualifications = qualifications;
	}
}
