/*
 * One step of an application's progress, bound from JSON: a state string, a time string and a
 * nested Interview. interview stays null when the JSON has no interview key.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 投递进度
 */
public class Progress {

	@JsonProperty("state")
	private String state;
	@JsonProperty("time")
	private String time;
	@JsonProperty("interview")
	private Interview interview;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Interview getInterview() {
		return interview;
	}

	public void setInterview(Interview interview) {
		this.interview = interview;
	}
}
