/*
 * Holds the token string that a login call returns, bound from the token key.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class Login {

	@JsonProperty("token")
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
