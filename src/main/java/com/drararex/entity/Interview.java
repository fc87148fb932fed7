/*
 * Interview notice bound from JSON; Progress holds it under its interview key. All four values
 * stay as raw strings, so interviewtime is not parsed into a date here and any formatting is left
 * to the caller.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 面试通知
 */
public class Interview {

	@JsonProperty("interviewtime")
	private String interviewtime;
	@JsonProperty("address")
	private String address;
	/**
	 * The contact_name and contact_phone keys keep their underscores, and the getter and setter
	 * names follow the same spelling.
	 */
	@JsonProperty("contact_name")
	private String contact_name;
	@JsonProperty("contact_phone")
	private String contact_phone;

	public String getInterviewtime() {
		return interviewtime;
	}

	public void setInterviewtime(String interviewtime) {
		this.interviewtime = interviewtime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}
}
