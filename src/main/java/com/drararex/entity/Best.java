/*
 * Holds one BEST report read from JSON: sheet id, status and time. HomePageActivity treats status
 * 2 as a finished report and keeps its sheetid.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * BEST 测评报告
 */
public class Best {

	@JsonProperty("sheetid")
	private String sheetid;
	@JsonProperty("status")
	private int status;
	@JsonProperty("time")
	private String time;

	public String getSheetid() {
		return sheetid;
	}

	public void setSheetid(String sheetid) {
		this.sheetid = sheetid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
