package com.hyphenate.chat;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's chat manager. The chat service can't be had, so its part is played
 * in memory: every account's conversations are kept here, a one-to-one text message sent by the logged-in
 * account goes into its conversation with the receiver and is delivered, unread, into the receiver's
 * conversation with the sender (seen when that account logs in on this device). Group and chat-room
 * messages stay with the sender (no groups exist). The conversations of the logged-in account are the
 * ones loaded into memory.
 */
public class EMChatManager {

	private static final Map<String, Map<String, EMConversation>> accounts = new HashMap<>();

	private final Map<String, EMConversation> loaded = new LinkedHashMap<>();

	EMChatManager() {
	}

	private static Map<String, EMConversation> account(String userName) {
		Map<String, EMConversation> conversations = accounts.get(userName);
		if (conversations == null) {
			conversations = new LinkedHashMap<>();
			accounts.put(userName, conversations);
		}
		return conversations;
	}

	/** Loads every conversation of the logged-in account into memory. */
	public synchronized void loadAllConversations() {
		String current = EMClient.getInstance().getCurrentUser();
		if (current == null) {
			return;
		}
		synchronized (accounts) {
			loaded.clear();
			loaded.putAll(account(current));
		}
	}

	/** The loaded conversation with this id, or null. */
	public synchronized EMConversation getConversation(String conversationId) {
		return loaded.get(conversationId);
	}

	/** The loaded conversation with this id; when absent and createIfNotExists, a new empty one (needs a logged-in account). */
	public synchronized EMConversation getConversation(String conversationId, EMConversation.EMConversationType type, boolean createIfNotExists) {
		EMConversation conversation = loaded.get(conversationId);
		String current = EMClient.getInstance().getCurrentUser();
		if (conversation == null && createIfNotExists && conversationId != null && current != null) {
			synchronized (accounts) {
				conversation = account(current).get(conversationId);
				if (conversation == null) {
					conversation = new EMConversation(conversationId, type, 0);
					account(current).put(conversationId, conversation);
				}
			}
			loaded.put(conversationId, conversation);
		}
		return conversation;
	}

	/** Sends a message of the logged-in account (ignored otherwise): kept in its conversation, delivered to a single peer. */
	public synchronized void sendMessage(EMMessage message) {
		if (message == null || message.getFrom() == null || !message.getFrom().equals(EMClient.getInstance().getCurrentUser())) {
			return;
		}
		EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
				? EMConversation.EMConversationType.GroupChat
				: message.getChatType() == EMMessage.ChatType.ChatRoom ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
		EMConversation conversation = getConversation(message.getTo(), type, true);
		if (conversation == null) {
			return;
		}
		conversation.appendMessage(message);
		if (type == EMConversation.EMConversationType.Chat && !message.getTo().equals(message.getFrom())) {
			synchronized (accounts) {
				Map<String, EMConversation> peer = account(message.getTo());
				EMConversation received = peer.get(message.getFrom());
				if (received == null) {
					received = new EMConversation(message.getFrom(), type, 0);
					peer.put(message.getFrom(), received);
				}
				received.receiveMessage(message.receivedCopy());
			}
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

	/** Removes the conversation of the logged-in account from memory and from its store; returns whether it existed. */
	public synchronized boolean deleteConversation(String conversationId, boolean deleteMessages) {
		EMConversation removed = loaded.remove(conversationId);
		String current = EMClient.getInstance().getCurrentUser();
		if (current == null) {
			return removed != null;
		}
		synchronized (accounts) {
			EMConversation removedStored = account(current).remove(conversationId);
			return removed != null || removedStored != null;
		}
	}

	synchronized void unloadConversations() {
		loaded.clear();
	}
}
