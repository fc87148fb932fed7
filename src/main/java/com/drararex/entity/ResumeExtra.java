/*
 * Holds one free-text content string for a resume section, bound from the content key.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResumeExtra {

	@JsonProperty("content")
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
