/*
 * Response envelope that wraps one UserInfo object under datas, beside Result's code and message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class GetUserInfoResult extends Result {

	@JsonProperty("datas")
	private UserInfo datas;

	public UserInfo getDatas() {
		return datas;
	}

	public void setDatas(UserInfo datas) {
		this.datas = datas;
	}
}
