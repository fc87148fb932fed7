/*
 * Save response whose datas is a primitive int, so a missing datas key reads as 0.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 保存简历各部分的返回, datas 为保存后的 id
 */
public class ResumeStateResult extends Result {

	@JsonProperty("datas")
	private int datas;

	public int getDatas() {
		return datas;
	}

	public void setDatas(int datas) {
		this.datas = datas;
	}
}
