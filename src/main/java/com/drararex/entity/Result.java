/*
 * Base class of the ...Result envelopes shown. The subclasses add a typed datas field and inherit
 * code and message from here.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 接口返回: code 为 "0" 表示成功, 否则 message 为提示
 */
public class Result {

	/**
	 * code is a String, so a success check must compare it with the text "0", not with a number.
	 */
	@JsonProperty("code")
	private String code;
	@JsonProperty("message")
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
