/*
 * Stand-in for the Hyphenate chat SDK's conversation (com.hyphenate.chat.EMConversation).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages between the signed-in user (owner) and one other party.
 */
public class EMConversation {

	public enum EMConversationType {
		Chat, ChatRoom
	}

	private final String owner;
	private final EMConversationType type;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String owner, EMConversationType type) {
		this.owner = owner;
		this.type = type;
	}

	public EMConversationType getType() {
		return type;
	}

	/** Messages to the owner not yet read. */
	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread && message.getTo().equals(owner)) {
				count++;
			}
		}
		return count;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage message : messages) {
			if (message.getTo().equals(owner)) {
				message.unread = false;
			}
		}
	}

	/** A copy of the messages, oldest first. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}
}
