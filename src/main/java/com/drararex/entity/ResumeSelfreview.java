/*
 * Wraps a single content string bound from JSON; it has the same shape as ResumeExtra.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResumeSelfreview {

	@JsonProperty("content")
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
