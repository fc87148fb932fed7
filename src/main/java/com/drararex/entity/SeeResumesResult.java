/*
 * Response envelope that wraps one SeeResumes object under datas, with Result's code and message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class SeeResumesResult extends Result {

	@JsonProperty("datas")
	private SeeResumes datas;

	public SeeResumes getDatas() {
		return datas;
	}

	public void setDatas(SeeResumes datas) {
		this.datas = datas;
	}
}
