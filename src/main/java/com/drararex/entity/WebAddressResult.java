/*
 * A Result that also carries one WebAddress, which Jackson binds to the JSON member "datas".
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class WebAddressResult extends Result {

	@JsonProperty("datas")
	private WebAddress datas;

	public WebAddress getDatas() {
		return datas;
	}

	public void setDatas(WebAddress datas) {
		this.datas = datas;
	}
}
