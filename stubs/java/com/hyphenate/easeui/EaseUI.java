package com.hyphenate.easeui;

import com.hyphenate.easeui.model.EaseNotifier;

/** Stand-in for the EaseUI kit's EaseUI singleton: holds the message notifier. */
public class EaseUI {

	private static final EaseUI instance = new EaseUI();

	private final EaseNotifier notifier = new EaseNotifier();

	private EaseUI() {
	}

	public static EaseUI getInstance() {
		return instance;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}
}
