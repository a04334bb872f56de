package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's EMConversation: a conversation id, its kind, its unread
 * count and the messages sent and received in it.
 */
public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String conversationId;
	private final EMConversationType type;
	private final List<EMMessage> messages = new ArrayList<>();
	private int unreadMsgCount;

	EMConversation(String conversationId, EMConversationType type, int unreadMsgCount) {
		this.conversationId = conversationId;
		this.type = type == null ? EMConversationType.Chat : type;
		this.unreadMsgCount = Math.max(0, unreadMsgCount);
	}

	public String conversationId() {
		return conversationId;
	}

	public EMConversationType getType() {
		return type;
	}

	public synchronized int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	/**
	 * Only the count is reset; in the SDK each message is marked read as well.
	 */
	public synchronized void markAllMessagesAsRead() {
		unreadMsgCount = 0;
	}

	public boolean isGroup() {
		return type != EMConversationType.Chat;
	}

	/** The messages of this conversation, oldest first. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<>(messages);
	}

	public synchronized int getAllMsgCount() {
		return messages.size();
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	synchronized void appendMessage(EMMessage message) {
		messages.add(message);
	}

	synchronized void receiveMessage(EMMessage message) {
		messages.add(message);
		unreadMsgCount++;
	}
}
