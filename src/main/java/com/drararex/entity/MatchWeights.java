/*
 * One weight option bound from JSON, with id and name strings and an int isset flag.
 * MatchWeightsResult holds a list of these.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 匹配权重, isset 为 1 表示选中
 */
public class MatchWeights {

	@JsonProperty("id")
	private String id;
	@JsonProperty("name")
	private String name;
	/**
	 * isset is a primitive int, so a missing key leaves it at 0 rather than null.
	 */
	@JsonProperty("isset")
	private int isset;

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

	public int getIsset() {
		return isset;
	}

	public void setIsset(int isset) {
		this.isset = isset;
	}
}
