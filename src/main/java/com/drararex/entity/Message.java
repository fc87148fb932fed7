/*
 * One conversation bound from JSON; MessageResult holds a list of them. It carries the name, logo
 * and lastmessage preview for the conversation, plus a messages list of Messages entries that
 * makes up the thread itself.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 消息会话, type 0 为聊天, 2 为简历状态
 */
public class Message {

	@JsonProperty("id")
	private int id;
	/**
	 * type is a primitive int, so a missing key reads as 0, the same value that marks a chat
	 * session.
	 */
	@JsonProperty("type")
	private int type;
	@JsonProperty("name")
	private String name;
	@JsonProperty("logo")
	private String logo;
	@JsonProperty("lastmessage")
	private String lastmessage;
	@JsonProperty("messages")
	private List<Messages> messages;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLastmessage() {
		return lastmessage;
	}

	public void setLastmessage(String lastmessage) {
		this.lastmessage = lastmessage;
	}

	public List<Messages> getMessages() {
		return messages;
	}

	public void setMessages(List<Messages> messages) {
		this.messages = messages;
	}
}
