/*
 * Response whose datas is a single CompanyDetails object, not a list.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class CompanyDetailsResult extends Result {

	@JsonProperty("datas")
	private CompanyDetails datas;

	public CompanyDetails getDatas() {
		return datas;
	}

	public void setDatas(CompanyDetails datas) {
		this.datas = datas;
	}
}
