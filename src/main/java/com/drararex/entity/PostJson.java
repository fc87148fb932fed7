package com.drararex.entity;

public class PostJson {

	String devid;
	String cookie;
	String vcode;
	String username;
	String password;
	String websitid;

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getWebsitid() {
		return websitid;
	}

	public void setWebsitid(String websitid) {
		this.websitid = websitid;
	}
}
