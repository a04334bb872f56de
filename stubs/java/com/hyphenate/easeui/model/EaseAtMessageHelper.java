package com.hyphenate.easeui.model;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for EaseUI's EaseAtMessageHelper: the groups in which the current user was @-mentioned. */
public class EaseAtMessageHelper {

	private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

	private final Set<String> atMeGroups = new HashSet<>();

	private EaseAtMessageHelper() {
	}

	public static EaseAtMessageHelper get() {
		return instance;
	}

	public synchronized void removeAtMeGroup(String groupId) {
		atMeGroups.remove(groupId);
	}
}
