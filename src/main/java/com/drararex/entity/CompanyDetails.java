/*
 * Holds a company's detail page as read from JSON. Every scalar field is a string mapped one to
 * one from the key of the same name, plus a list of News items. Getters and setters only pass
 * references through, and nothing is validated, so any key missing from the response stays null.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 公司详情
 */
public class CompanyDetails {

	@JsonProperty("name")
	private String name;
	@JsonProperty("logo")
	private String logo;
	@JsonProperty("industry")
	private String industry;
	@JsonProperty("size")
	private String size;
	@JsonProperty("phase")
	private String phase;
	@JsonProperty("background")
	private String background;
	@JsonProperty("address")
	private String address;
	@JsonProperty("tel")
	private String tel;
	@JsonProperty("website")
	private String website;
	@JsonProperty("desc")
	private String desc;
	/**
	 * The only nested collection; it is null, not empty, when the response has no news key.
	 */
	@JsonProperty("news")
	private List<News> news;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<News> getNews() {
		return news;
	}

	public void setNews(List<News> news) {
		this.news = news;
	}
}
