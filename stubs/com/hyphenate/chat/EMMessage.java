/*
 * Stand-in for the Hyphenate chat SDK's message (com.hyphenate.chat.EMMessage): a text message.
 */
package com.hyphenate.chat;

/**
 * A text message from one user to another; unread until its receiver reads it.
 */
public class EMMessage {
	private final String from;
	private final String to;
	private final String text;
	boolean unread = true;

	public EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}
}
