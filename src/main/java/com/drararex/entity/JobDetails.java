/*
 * Full job detail that JobDetailsResult wraps under its datas key, bound field by field through
 * the @JsonProperty names. It nests other entity types: Company for the employer, JobDetailsDesc
 * for the description text, and Require, Stat and JobDetailsMatchreport. One deserialization pass
 * therefore fills the whole tree. The primitive fields (jobcode, isspider and the three booleans)
 * cannot hold null, so a missing key reads as 0 or false rather than as absent.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 职位详情
 */
public class JobDetails {

	@JsonProperty("title")
	private String title;
	@JsonProperty("type")
	private String type;
	/**
	 * jobcode is an int here, while Job.code is a String, so the two values cannot be swapped
	 * without a conversion.
	 */
	@JsonProperty("jobcode")
	private int jobcode;
	/**
	 * address and benefit are JSON arrays of strings; either one stays null if its key is missing.
	 */
	@JsonProperty("address")
	private List<String> address;
	@JsonProperty("annualsalary")
	private String annualsalary;
	@JsonProperty("workage")
	private String workage;
	@JsonProperty("updatetime")
	private String updatetime;
	@JsonProperty("benefit")
	private List<String> benefit;
	@JsonProperty("company")
	private Company company;
	@JsonProperty("desc")
	private JobDetailsDesc desc;
	@JsonProperty("require")
	private Require require;
	@JsonProperty("stat")
	private Stat stat;
	@JsonProperty("matchreport")
	private JobDetailsMatchreport matchreport;
	/**
	 * isapply and isfav are booleans, but isspider is an int flag, so callers must compare
	 * isspider as a number, not as true or false.
	 */
	@JsonProperty("isapply")
	private boolean isapply;
	@JsonProperty("isfav")
	private boolean isfav;
	@JsonProperty("isspider")
	private int isspider;
	@JsonProperty("offline")
	private boolean offline;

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

	public int getJobcode() {
		return jobcode;
	}

	public void setJobcode(int jobcode) {
		this.jobcode = jobcode;
	}

	public List<String> getAddress() {
		return address;
	}

	public void setAddress(List<String> address) {
		this.address = address;
	}

	public String getAnnualsalary() {
		return annualsalary;
	}

	public void setAnnualsalary(String annualsalary) {
		this.annualsalary = annualsalary;
	}

	public String getWorkage() {
		return workage;
	}

	public void setWorkage(String workage) {
		this.workage = workage;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public List<String> getBenefit() {
		return benefit;
	}

	public void setBenefit(List<String> benefit) {
		this.benefit = benefit;
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public JobDetailsDesc getDesc() {
		return desc;
	}

	public void setDesc(JobDetailsDesc desc) {
		this.desc = desc;
	}

	public Require getRequire() {
		return require;
	}

	public void setRequire(Require require) {
		this.require = require;
	}

	public Stat getStat() {
		return stat;
	}

	public void setStat(Stat stat) {
		this.stat = stat;
	}

	public JobDetailsMatchreport getMatchreport() {
		return matchreport;
	}

	public void setMatchreport(JobDetailsMatchreport matchreport) {
		this.matchreport = matchreport;
	}

	/**
	 * The boolean getters use the get prefix, such as getIsapply, rather than isIsapply.
	 */
	public boolean getIsapply() {
		return isapply;
	}

	public void setIsapply(boolean isapply) {
		this.isapply = isapply;
	}

	public boolean getIsfav() {
		return isfav;
	}

	public void setIsfav(boolean isfav) {
		this.isfav = isfav;
	}

	public int getIsspider() {
		return isspider;
	}

	public void setIsspider(int isspider) {
		this.isspider = isspider;
	}

	public boolean getOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}
}
