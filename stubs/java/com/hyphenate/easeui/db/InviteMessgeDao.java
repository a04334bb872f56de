package com.hyphenate.easeui.db;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for EaseUI's InviteMessgeDao: friend/group invitations keyed by sender, kept in memory
 * (no server sends invitations).
 */
public class InviteMessgeDao {

	private static final Map<String, String> invitations = new LinkedHashMap<>();

	public InviteMessgeDao(Context context) {
	}

	/** Deletes the invitations from this user or group. */
	public void deleteMessage(String from) {
		synchronized (invitations) {
			invitations.remove(from);
		}
	}
}
