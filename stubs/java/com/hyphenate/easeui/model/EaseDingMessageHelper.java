package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMConversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for EaseUI's EaseDingMessageHelper: read acknowledgements kept per conversation id. */
public class EaseDingMessageHelper {

	private static final EaseDingMessageHelper instance = new EaseDingMessageHelper();

	private final Map<String, Map<String, List<String>>> acksByConversation = new HashMap<>();

	private EaseDingMessageHelper() {
	}

	public static EaseDingMessageHelper get() {
		return instance;
	}

	/** Forgets the acknowledgements of every message in the conversation. */
	public synchronized void delete(EMConversation conversation) {
		if (conversation != null) {
			acksByConversation.remove(conversation.conversationId());
		}
	}
}
