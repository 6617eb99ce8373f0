/*
 * Stand-in for the chat SDK's com.easemob.chat.EMChatManager (not served by any registry): an
 * in-memory chat service, meant for the main thread. Sign-in and sign-out always succeed and call
 * back at once, on the caller's thread. sendMessage adds the message, read, to the conversation
 * with its receiver.
 *
 * The service's side, which only a run or a test calls (as the chat server would):
 * receiveMessage(Context, EMMessage) adds the message, unread, to the conversation with its sender
 * and announces it with an ordered broadcast of getNewMessageBroadcastAction() carrying the extra
 * "from" (the sender's user name).
 */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String userName, String password, EMCallBack callback) {
		currentUser = userName;
		callback.onSuccess();
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		callback.onSuccess();
	}

	/** The signed-in user, or null. */
	public String getCurrentUser() {
		return currentUser;
	}

	public EMConversation getConversation(String userName) {
		EMConversation conversation = conversations.get(userName);
		if (conversation == null) {
			conversation = new EMConversation(userName);
			conversations.put(userName, conversation);
		}
		return conversation;
	}

	public boolean deleteConversation(String userName, boolean isGroup) {
		return conversations.remove(userName) != null;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public void sendMessage(EMMessage message) {
		getConversation(message.getTo()).addMessage(message, false);
	}

	/** The chat server's side: a message arrives for the signed-in user. */
	public void receiveMessage(Context context, EMMessage message) {
		getConversation(message.getFrom()).addMessage(message, true);
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.putExtra("from", message.getFrom());
		context.sendOrderedBroadcast(intent, null);
	}
}
