/*
 * Province entry bound from JSON, with id and name strings and its cities as Provinces objects.
 * The cities come from the camel-case cityList key, unlike the lowercase keys used elsewhere.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Province {

	@JsonProperty("id")
	private String id;
	@JsonProperty("name")
	private String name;
	@JsonProperty("cityList")
	private List<Provinces> cityList;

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

	public List<Provinces> getCityList() {
		return cityList;
	}

	public void setCityList(List<Provinces> cityList) {
		this.cityList = cityList;
	}
}
