/*
 * Response envelope that wraps one JobDetails object under datas, with Result's code and message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class JobDetailsResult extends Result {

	@JsonProperty("datas")
	private JobDetails datas;

	public JobDetails getDatas() {
		return datas;
	}

	public void setDatas(JobDetails datas) {
		this.datas = datas;
	}
}
