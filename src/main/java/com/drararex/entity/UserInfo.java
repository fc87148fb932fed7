/*
 * User profile bound from JSON, which GetUserInfoResult wraps under datas. Many values stay as
 * strings exactly as sent, including age, birthday, workage and firstjobtime, so no parsing or
 * range checks happen here. The int fields sex, ismarried, unemployed and matchdegree read as 0
 * when their keys are missing, and the boolean isbind reads as false. The disc key fills a nested
 * Disc object with a type and typename.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 个人信息
 */
public class UserInfo {

	@JsonProperty("name")
	private String name;
	@JsonProperty("nick")
	private String nick;
	@JsonProperty("avator")
	private String avator;
	@JsonProperty("sex")
	private int sex;
	/**
	 * age is a String while sex is an int, so age holds whatever text the server sends, which need
	 * not be digits.
	 */
	@JsonProperty("age")
	private String age;
	@JsonProperty("birthday")
	private String birthday;
	@JsonProperty("ismarried")
	private int ismarried;
	@JsonProperty("address")
	private String address;
	@JsonProperty("edu")
	private String edu;
	@JsonProperty("workage")
	private String workage;
	@JsonProperty("firstjobtime")
	private String firstjobtime;
	@JsonProperty("unemployed")
	private int unemployed;
	@JsonProperty("contactphone")
	private String contactphone;
	@JsonProperty("email")
	private String email;
	@JsonProperty("hobbies")
	private String hobbies;
	@JsonProperty("matchdegree")
	private int matchdegree;
	@JsonProperty("isbind")
	private boolean isbind;
	@JsonProperty("disc")
	private Disc disc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getIsmarried() {
		return ismarried;
	}

	public void setIsmarried(int ismarried) {
		this.ismarried = ismarried;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEdu() {
		return edu;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public String getWorkage() {
		return workage;
	}

	public void setWorkage(String workage) {
		this.workage = workage;
	}

	public String getFirstjobtime() {
		return firstjobtime;
	}

	public void setFirstjobtime(String firstjobtime) {
		this.firstjobtime = firstjobtime;
	}

	public int getUnemployed() {
		return unemployed;
	}

	public void setUnemployed(int unemployed) {
		this.unemployed = unemployed;
	}

	public String getContactphone() {
		return contactphone;
	}

	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHobbies() {
		return hobbies;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

	public int getMatchdegree() {
		return matchdegree;
	}

	public void setMatchdegree(int matchdegree) {
		this.matchdegree = matchdegree;
	}

	/**
	 * This boolean getter uses the get prefix, like getIsapply in JobDetails, rather than the is
	 * style used in Querys.
	 */
	public boolean getIsbind() {
		return isbind;
	}

	public void setIsbind(boolean isbind) {
		this.isbind = isbind;
	}

	public Disc getDisc() {
		return disc;
	}

	public void setDisc(Disc disc) {
		this.disc = disc;
	}
}
