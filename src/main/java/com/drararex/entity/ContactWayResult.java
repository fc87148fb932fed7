/*
 * Response whose datas is a single ContactWay object holding the three flags.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ContactWayResult extends Result {

	@JsonProperty("datas")
	private ContactWay datas;

	public ContactWay getDatas() {
		return datas;
	}

	public void setDatas(ContactWay datas) {
		this.datas = datas;
	}
}
