/*
 * Binds a type key and its typename display text from JSON. UserInfo embeds one of these under its
 * disc key.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * DISC 类型
 */
public class Disc {

	@JsonProperty("type")
	private String type;
	@JsonProperty("typename")
	private String typename;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}
