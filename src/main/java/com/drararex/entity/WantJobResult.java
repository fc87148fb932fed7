/*
 * A Result that also carries one WantJob, which Jackson binds to the JSON member "datas".
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class WantJobResult extends Result {

	@JsonProperty("datas")
	private WantJob datas;

	public WantJob getDatas() {
		return datas;
	}

	public void setDatas(WantJob datas) {
		this.datas = datas;
	}
}
