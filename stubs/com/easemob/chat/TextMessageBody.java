/*
 * Stand-in for the chat SDK's com.easemob.chat.TextMessageBody (not served by any registry).
 */
package com.easemob.chat;

public class TextMessageBody {
	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
