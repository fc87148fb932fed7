/*
 * One education entry of a resume, bound from JSON: school name, major, a degree object, begin and
 * end strings, and an oversea marker.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 教育经历
 */
public class ResumeEducations {

	/**
	 * id is a primitive int, so a missing id key reads as 0.
	 */
	@JsonProperty("id")
	private int id;
	@JsonProperty("name")
	private String name;
	@JsonProperty("major")
	private String major;
	/**
	 * degree uses the Company type rather than a class of its own, so its values are read through
	 * Company's getters.
	 */
	@JsonProperty("degree")
	private Company degree;
	/**
	 * edubegin and eduend stay as raw strings; no date parsing or begin-before-end check happens
	 * here.
	 */
	@JsonProperty("edubegin")
	private String edubegin;
	@JsonProperty("eduend")
	private String eduend;
	@JsonProperty("oversea")
	private String oversea;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public Company getDegree() {
		return degree;
	}

	public void setDegree(Company degree) {
		this.degree = degree;
	}

	public String getEdubegin() {
		return edubegin;
	}

	public void setEdubegin(String edubegin) {
		this.edubegin = edubegin;
	}

	public String getEduend() {
		return eduend;
	}

	public void setEduend(String eduend) {
		this.eduend = eduend;
	}

	public String getOversea() {
		return oversea;
	}

	public void setOversea(String oversea) {
		this.oversea = oversea;
	}
}
