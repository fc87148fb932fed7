/*
 * Describes an information source as a record id, a site id and name, and a logo string, each
 * bound by Jackson to the JSON key named in its annotation.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 
 * @项目名称: drararex
 * @包名: com.drararex.entity
 * @类名: Source
 * @描述: 信息来源
 */
public class Source {
	@JsonProperty("id")
	private int id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * The JSON keys are spelled websitid and websitname, and changing these annotation strings
	 * breaks the binding.
	 */
	@JsonProperty("websitid")
	private int websitid;
	@JsonProperty("websitname")
	private String websitname;
	@JsonProperty("logo")
	private String logo;
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getWebsitname() {
		return websitname;
	}
	public void setWebsitname(String websitname) {
		this.websitname = websitname;
	}
	public int getWebsitid() {
		return websitid;
	}
	public void setWebsitid(int websitid) {
		this.websitid = websitid;
	}

}
