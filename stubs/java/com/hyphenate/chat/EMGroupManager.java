package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's group manager: no server and no stored groups, so there is
 * nothing to load.
 */
public class EMGroupManager {

	EMGroupManager() {
	}

	public void loadAllGroups() {
	}
}
