/*
 * JSON-bound pair of id and title; like ChildForName, but without the name key.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ChildForTitle {

	@JsonProperty("id")
	private String id;
	@JsonProperty("title")
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
