package com.hyphenate.easeui.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for EaseUI's EaseNotifier: counts new-message notifications and their senders; no
 * server sends messages, so nothing is posted.
 */
public class EaseNotifier {

	private int notifyNum;
	private final Set<String> fromUsers = new HashSet<>();

	/** Clears the pending notification count, as when the user comes back into the app. */
	public synchronized void reset() {
		notifyNum = 0;
		fromUsers.clear();
	}
}
