/*
 * Stand-in for the Hyphenate chat SDK's chat manager (com.hyphenate.chat.EMChatManager), over the
 * in-memory chat service of EMClient.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's conversations, keyed by the other party's user name.
 */
public class EMChatManager {
	private final EMClient client;
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	EMChatManager(EMClient client) {
		this.client = client;
	}

	/** Rebuilds the signed-in user's conversations from the messages the service holds. */
	public synchronized void loadAllConversations() {
		conversations.clear();
		for (EMMessage message : client.getMessages()) {
			addToConversation(message);
		}
	}

	public synchronized Map<String, EMConversation> getAllConversations() {
		return new HashMap<String, EMConversation>(conversations);
	}

	/** The conversation with a user, created empty if there is none. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(client.getCurrentUser(), EMConversation.EMConversationType.Chat);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** Unread messages to the signed-in user over all conversations. */
	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** Hands a message to the service; it joins the signed-in user's conversation it belongs to. */
	public synchronized void sendMessage(EMMessage message) {
		client.store(message);
		addToConversation(message);
	}

	synchronized void clear() {
		conversations.clear();
	}

	private void addToConversation(EMMessage message) {
		String me = client.getCurrentUser();
		if (me == null) {
			return;
		}
		if (me.equals(message.getFrom())) {
			getConversation(message.getTo()).addMessage(message);
		} else if (me.equals(message.getTo())) {
			getConversation(message.getFrom()).addMessage(message);
		}
	}
}
