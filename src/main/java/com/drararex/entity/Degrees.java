/*
 * JSON-bound degree option: a string id with its display name, both read from keys of the same
 * name.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 学历
 */
public class Degrees {

	@JsonProperty("id")
	private String id;
	@JsonProperty("name")
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
