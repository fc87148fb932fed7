/*
 * Search-result row bound from JSON and delivered in the jobs array of QueryResult's JobList. It
 * pairs an int jobid and an int matchdegree with display strings, an address list and a nested
 * Company.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 搜索结果中的职位
 */
public class Querys {

	@JsonProperty("jobid")
	private int jobid;
	/**
	 * matchdegree is a primitive int, so a missing key reads as 0, which here looks the same as a
	 * score of 0 that was actually sent.
	 */
	@JsonProperty("matchdegree")
	private int matchdegree;
	@JsonProperty("nomatchdegree")
	private boolean nomatchdegree;
	@JsonProperty("title")
	private String title;
	/**
	 * This class binds the camel-case key annualSalary, while JobDetails binds the lowercase
	 * annualsalary, so the two classes do not read the same JSON key.
	 */
	@JsonProperty("annualSalary")
	private String annualSalary;
	@JsonProperty("address")
	private List<String> address;
	@JsonProperty("workage")
	private String workage;
	@JsonProperty("company")
	private Company company;
	@JsonProperty("updatetime")
	private String updatetime;

	public int getJobid() {
		return jobid;
	}

	public void setJobid(int jobid) {
		this.jobid = jobid;
	}

	public int getMatchdegree() {
		return matchdegree;
	}

	public void setMatchdegree(int matchdegree) {
		this.matchdegree = matchdegree;
	}

	/**
	 * Unlike getIsapply in JobDetails and getIsbind in UserInfo, this boolean getter uses the is
	 * prefix.
	 */
	public boolean isNomatchdegree() {
		return nomatchdegree;
	}

	public void setNomatchdegree(boolean nomatchdegree) {
		this.nomatchdegree = nomatchdegree;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAnnualSalary() {
		return annualSalary;
	}

	public void setAnnualSalary(String annualSalary) {
		this.annualSalary = annualSalary;
	}

	public List<String> getAddress() {
		return address;
	}

	public void setAddress(List<String> address) {
		this.address = address;
	}

	public String getWorkage() {
		return workage;
	}

	public void setWorkage(String workage) {
		this.workage = workage;
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
