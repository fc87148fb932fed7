/*
 * Holds one keywords string bound from JSON; SearchResult carries a list of these.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 搜索历史
 */
public class Search {

	@JsonProperty("keywords")
	private String keywords;

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}
