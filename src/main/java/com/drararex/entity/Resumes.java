/*
 * Summary row of one resume, bound from JSON. It holds an id, the title, type, status and
 * updatetime strings, an int completion figure, an int isdefault flag and a nested websit object.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 简历
 */
public class Resumes {

	@JsonProperty("id")
	private int id;
	@JsonProperty("title")
	private String title;
	@JsonProperty("type")
	private String type;
	@JsonProperty("status")
	private String status;
	@JsonProperty("updatetime")
	private String updatetime;
	/**
	 * completion and isdefault are primitive ints, so missing keys read as 0 rather than null.
	 */
	@JsonProperty("completion")
	private int completion;
	@JsonProperty("isdefault")
	private int isdefault;
	/**
	 * The JSON key is spelled websit, and the field uses the same spelling. The value is typed as
	 * Company, so it is read through Company's getters.
	 */
	@JsonProperty("websit")
	private Company websit;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public int getCompletion() {
		return completion;
	}

	public void setCompletion(int completion) {
		this.completion = completion;
	}

	public int getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}

	public Company getWebsit() {
		return websit;
	}

	public void setWebsit(Company websit) {
		this.websit = websit;
	}
}
