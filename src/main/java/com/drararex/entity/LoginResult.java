/*
 * Login response envelope; its datas object carries the Login token beside Result's code and
 * message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class LoginResult extends Result {

	@JsonProperty("datas")
	private Login datas;

	public Login getDatas() {
		return datas;
	}

	public void setDatas(Login datas) {
		this.datas = datas;
	}
}
