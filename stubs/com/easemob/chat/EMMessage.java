/*
 * Stand-in for the chat SDK's com.easemob.chat.EMMessage (not served by any registry): a text
 * message from one user to another.
 */
package com.easemob.chat;

public class EMMessage {
	private final TextMessageBody body;
	private final String from;
	private final String to;
	private final long msgTime;

	public EMMessage(String from, String to, String text) {
		this.body = new TextMessageBody(text);
		this.from = from;
		this.to = to;
		this.msgTime = System.currentTimeMillis();
	}

	/** A text message from the signed-in user to the user to. */
	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(EMChatManager.getInstance().getCurrentUser(), to, text);
	}

	public TextMessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
