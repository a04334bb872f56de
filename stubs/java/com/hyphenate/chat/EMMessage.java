package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMMessage: a text message with its sender, receiver, chat
 * type, direction and time. Only text messages exist here.
 */
public class EMMessage {

	public enum Direct {
		SEND, RECEIVE
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	private final String from;
	private final String to;
	private final Direct direct;
	private final EMTextMessageBody body;
	private final long msgTime;
	private ChatType chatType = ChatType.Chat;

	EMMessage(String from, String to, Direct direct, String text) {
		this.from = from;
		this.to = to;
		this.direct = direct;
		this.body = new EMTextMessageBody(text);
		this.msgTime = System.currentTimeMillis();
	}

	/** A text message from the logged-in account to the given user or group id. */
	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(EMClient.getInstance().getCurrentUser(), username, Direct.SEND, content);
	}

	/** The copy of this sent message that its receiver gets. */
	EMMessage receivedCopy() {
		EMMessage message = new EMMessage(from, to, Direct.RECEIVE, body.getMessage());
		message.chatType = chatType;
		return message;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public Direct direct() {
		return direct;
	}

	public EMTextMessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType == null ? ChatType.Chat : chatType;
	}
}
