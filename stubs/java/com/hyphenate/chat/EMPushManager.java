package com.hyphenate.chat;

/** Stand-in for the Hyphenate chat SDK's push manager: keeps the push nickname of the logged-in account. */
public class EMPushManager {

	private String pushNickname;

	EMPushManager() {
	}

	/** Sets the nickname shown in push notifications; fails without a logged-in account or a nickname. */
	public synchronized boolean updatePushNickname(String nickname) {
		if (EMClient.getInstance().getCurrentUser() == null || nickname == null || nickname.trim().isEmpty()) {
			return false;
		}
		pushNickname = nickname;
		return true;
	}

	synchronized void clearNickname() {
		pushNickname = null;
	}
}
