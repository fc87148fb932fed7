/*
 * JSON-bound company reference with a numeric id, unlike the string ids of other entities here,
 * and a name.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class Company {

	@JsonProperty("id")
	private int id;
	@JsonProperty("name")
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
