/*
 * Three int flags, phone, mail and message, each bound from the key of the same name; an absent
 * key leaves the int at 0.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 联系方式设置, 1 开 0 关
 */
public class ContactWay {

	@JsonProperty("phone")
	private int phone;
	@JsonProperty("mail")
	private int mail;
	@JsonProperty("message")
	private int message;

	public int getPhone() {
		return phone;
	}

	public void setPhone(int phone) {
		this.phone = phone;
	}

	public int getMail() {
		return mail;
	}

	public void setMail(int mail) {
		this.mail = mail;
	}

	public int getMessage() {
		return message;
	}

	public void setMessage(int message) {
		this.message = message;
	}
}
