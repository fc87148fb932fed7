/*
 * Dated news item bound from JSON. date stays a raw string, so no date parsing or sorting happens
 * here.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class News {

	@JsonProperty("date")
	private String date;
	@JsonProperty("content")
	private String content;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
