package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Hyphenate chat SDK's EMClient: keeps the logged-in account and its managers in
 * memory; no server, so any non-empty user name logs in.
 */
public class EMClient {

	private static final int ERROR_INVALID_USER_NAME = 101;

	private static final EMClient instance = new EMClient();

	private final EMChatManager chatManager = new EMChatManager();
	private final EMGroupManager groupManager = new EMGroupManager();
	private final EMPushManager pushManager = new EMPushManager();
	private volatile String currentUser;

	private EMClient() {
	}

	public static EMClient getInstance() {
		return instance;
	}

	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.trim().isEmpty()) {
			if (callback != null) {
				callback.onError(ERROR_INVALID_USER_NAME, "invalid user name");
			}
			return;
		}
		if (currentUser != null && !currentUser.equals(userName)) {
			logout(true);
		}
		currentUser = userName;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** Logs the current account out and drops its conversations from memory. */
	public void logout(boolean unbindToken) {
		currentUser = null;
		chatManager.unloadConversations();
		pushManager.clearNickname();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}

	public EMPushManager pushManager() {
		return pushManager;
	}
}
