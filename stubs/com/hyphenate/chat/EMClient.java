/*
 * Stand-in for the Hyphenate chat service (com.hyphenate.chat.EMClient), held in memory for the
 * life of the process: accounts with passwords, the signed-in user and every message sent.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat client: accounts, sign-in and the chat manager.
 */
public class EMClient {
	/** Error codes: user name already taken, illegal user name, wrong password, no such user. */
	private static final int NAME_TAKEN = 203;
	private static final int NAME_ILLEGAL = 205;
	private static final int WRONG_PASSWORD = 202;
	private static final int NO_SUCH_USER = 204;

	private static final EMClient instance = new EMClient();

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private final EMChatManager chatManager = new EMChatManager(this);
	private String currentUser;

	public static EMClient getInstance() {
		return instance;
	}

	/** Records a new account; a blank or taken name is refused. */
	public synchronized void createAccount(String username, String password) throws HyphenateException {
		if (username == null || username.trim().length() == 0) {
			throw new HyphenateException(NAME_ILLEGAL, "用户名非法");
		}
		if (accounts.containsKey(username)) {
			throw new HyphenateException(NAME_TAKEN, "用户已存在");
		}
		accounts.put(username, password == null ? "" : password);
	}

	/** Signs in when the password matches the account's; the answer comes at once. */
	public void login(String username, String password, EMCallBack callback) {
		String expected;
		synchronized (this) {
			expected = accounts.get(username);
		}
		if (expected == null) {
			callback.onError(NO_SUCH_USER, "用户不存在");
		} else if (!expected.equals(password)) {
			callback.onError(WRONG_PASSWORD, "密码错误");
		} else {
			// the chat manager is cleared outside this object's lock (it locks in the other order)
			if (!username.equals(getCurrentUser())) {
				chatManager.clear();
			}
			synchronized (this) {
				currentUser = username;
			}
			callback.onSuccess();
		}
	}

	public synchronized boolean isLoggedInBefore() {
		return currentUser != null;
	}

	/** Signs out; returns 0. */
	public int logout(boolean unbindToken) {
		synchronized (this) {
			currentUser = null;
		}
		chatManager.clear();
		return 0;
	}

	/** The signed-in user's name, or null. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	synchronized List<EMMessage> getMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	synchronized void store(EMMessage message) {
		messages.add(message);
	}
}
