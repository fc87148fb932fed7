/*
 * Holds a single resume title string, bound from the title key.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResumeBase {

	@JsonProperty("title")
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
