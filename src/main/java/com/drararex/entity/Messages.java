/*
 * Holds a single message inside a Message thread, bound from JSON. Next to content it has title
 * and image fields, and a messagetype int that picks the kind of message.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 一条消息, messagetype 0 为文字, 1 为图文; time 为毫秒时间戳
 */
public class Messages {

	@JsonProperty("messagetype")
	private int messagetype;
	@JsonProperty("title")
	private String title;
	@JsonProperty("content")
	private String content;
	@JsonProperty("image")
	private String image;
	/**
	 * time is a long because millisecond timestamps go past the int range. For example,
	 * 1,500,000,000,000 ms is far above the int limit of 2,147,483,647.
	 */
	@JsonProperty("time")
	private long time;

	public int getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(int messagetype) {
		this.messagetype = messagetype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
