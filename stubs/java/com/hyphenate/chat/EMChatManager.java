package com.hyphenate.chat;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's chat manager: the device's stored conversations and the
 * ones loaded into memory for the logged-in account. No server delivers messages, so the store only
 * holds what a test puts there with storeConversation and the messages this device sends (kept in
 * their conversation, never delivered to the peer).
 */
public class EMChatManager {

	private static final Map<String, EMConversation> stored = new LinkedHashMap<>();

	private final Map<String, EMConversation> loaded = new LinkedHashMap<>();

	EMChatManager() {
	}

	/** Test-only: puts a conversation with its unread count into the device's store, as received messages would. */
	public static void storeConversation(String conversationId, EMConversation.EMConversationType type, int unreadMsgCount) {
		synchronized (stored) {
			stored.put(conversationId, new EMConversation(conversationId, type, unreadMsgCount));
		}
	}

	/** Loads every stored conversation into memory (needs a logged-in account). */
	public synchronized void loadAllConversations() {
		if (EMClient.getInstance().getCurrentUser() == null) {
			return;
		}
		synchronized (stored) {
			loaded.putAll(stored);
		}
	}

	/** The loaded conversation with this id, or null. */
	public synchronized EMConversation getConversation(String conversationId) {
		return loaded.get(conversationId);
	}

	/** The loaded conversation with this id; when absent and createIfNotExists, a new empty one (needs a logged-in account). */
	public synchronized EMConversation getConversation(String conversationId, EMConversation.EMConversationType type, boolean createIfNotExists) {
		EMConversation conversation = loaded.get(conversationId);
		if (conversation == null && createIfNotExists && conversationId != null && EMClient.getInstance().getCurrentUser() != null) {
			conversation = new EMConversation(conversationId, type, 0);
			loaded.put(conversationId, conversation);
			synchronized (stored) {
				stored.put(conversationId, conversation);
			}
		}
		return conversation;
	}

	/** Appends the message to the conversation with its receiver, creating it; ignored without a logged-in account. */
	public synchronized void sendMessage(EMMessage message) {
		if (message == null || message.getFrom() == null || !message.getFrom().equals(EMClient.getInstance().getCurrentUser())) {
			return;
		}
		EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
				? EMConversation.EMConversationType.GroupChat
				: message.getChatType() == EMMessage.ChatType.ChatRoom ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
		EMConversation conversation = getConversation(message.getTo(), type, true);
		if (conversation != null) {
			conversation.appendMessage(message);
		}
	}

	public synchronized Map<String, EMConversation> getAllConversations() {
		return Collections.unmodifiableMap(new LinkedHashMap<>(loaded));
	}

	/** Unread messages over all loaded conversations. */
	public synchronized int getUnreadMessageCount() {
		int count = 0;
		for (EMConversation conversation : loaded.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** Removes the conversation from memory and from the store; returns whether it existed. */
	public synchronized boolean deleteConversation(String conversationId, boolean deleteMessages) {
		EMConversation removed = loaded.remove(conversationId);
		synchronized (stored) {
			EMConversation removedStored = stored.remove(conversationId);
			return removed != null || removedStored != null;
		}
	}

	synchronized void unloadConversations() {
		loaded.clear();
	}
}
