/*
 * Shows one chat SDK conversation and sends text messages to the user named by the userId extra.
 * onCreate fetches the EMConversation for that user and hands its message list to MessageAdapter.
 * sendText creates and sends a text message, clears the input, refreshes the list and scrolls to
 * its last row.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;
import com.valmetec.wuchat.R;

import java.util.List;

/**
 * 与一位同事的聊天：标题为 userNick，列出已有消息，输入文字后发送给 userId，空文字不发送
 */
public class ChatActivity extends Activity implements View.OnClickListener {

	private String toChatUsername;
	private EMConversation conversation;
	private ListView listView;
	private EditText etSendMessage;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// The userId extra is both the conversation key and the recipient of sent messages;
		// userNick is used only as the title and the sender label.
		toChatUsername = getIntent().getStringExtra("userId");
		String nick = getIntent().getStringExtra("userNick");
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);

		((TextView) findViewById(R.id.name)).setText(nick);
		findViewById(R.id.iv_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		etSendMessage = (EditText) findViewById(R.id.et_sendmessage);
		Button btnSend = (Button) findViewById(R.id.btn_send);
		btnSend.setOnClickListener(this);

		adapter = new MessageAdapter(conversation.getAllMessages(), nick);
		listView.setAdapter(adapter);
		// Scrolls to the newest message; with no messages this passes -1.
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_send:
			sendText(etSendMessage.getText().toString());
			break;
		default:
			break;
		}
	}

	private void sendText(String content) {
		// Only a completely empty string is skipped; text made only of spaces is sent as typed.
		if (content.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		EMChatManager.getInstance().sendMessage(message);
		etSendMessage.setText("");
		// Redraws from the list the adapter was given and scrolls to its last row, bringing the
		// newest entry into view.
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 消息列表：对方发来的消息署对方昵称，其余署“我” */
	private class MessageAdapter extends BaseAdapter {
		private List<EMMessage> messages;
		private String nick;

		MessageAdapter(List<EMMessage> messages, String nick) {
			this.messages = messages;
			this.nick = nick;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the list passes one, and inflates a new row only when
			// it does not.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.row_message, parent, false);
			}
			EMMessage message = getItem(position);
			// A message whose sender equals toChatUsername is labelled with the nick; every other
			// message, including those this user sent, is labelled 我.
			String from = toChatUsername.equals(message.getFrom()) ? nick : "我";
			((TextView) convertView.findViewById(R.id.tv_from)).setText(from);
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(message.getBody().getMessage());
			return convertView;
		}
	}
}
