/*
 * Lists the system notices held in the chat conversation keyed "admin", newest first, with the
 * newest ones marked unread, and reacts to taps according to each notice's type. The unread count
 * starts from the "count" extra. It grows while a broadcast receiver, registered in initIntent and
 * unregistered in onDestroy, sees new messages from "admin"; each such message rebuilds the list.
 * Clearing deletes the conversation and the matching invite-message records, then reloads.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.adapter.SystemInfoAdapter;
import com.valmetec.wuchat.bean.SystemInfoBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.db.InviteMessgeDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SystemListActivity extends Activity{
	/**
	 * Number of newest messages to flag as unread when the list is built.
	 */
	private int unread = 0;
	private Context context;
	private ListView listView;
	private List<SystemInfoBean> sList;
	private SystemInfoAdapter adapter;
	private EMConversation conversation;
	private NewMessageBroadcastReceiver msgReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_list);
		context = this;
		initIntent();
		initUI();
		initData();
	}

	private void initIntent() {
		unread = getIntent().getIntExtra("count", 0);
		msgReceiver = new NewMessageBroadcastReceiver();
		// Priority 5 lets this receiver run ahead of lower-priority receivers of the same ordered
		// broadcast, so abortBroadcast in onReceive can keep admin messages from reaching them.
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(5);
		registerReceiver(msgReceiver, intentFilter);
	}
	
	private void initUI() {
		TextView title = (TextView) findViewById(R.id.name);
		title.setText("系统信息");
		
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tvClear = (TextView) findViewById(R.id.tv_clear);
		tvClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToastDialog();
			}
		});
		
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on the adapter tagging each row with its bean under R.string.add_friend.
				SystemInfoBean bean = (SystemInfoBean) view.getTag(R.string.add_friend);
				if (bean != null) {
					// Marks the bean read in memory only; the adapter refresh after the switch
					// redraws the row.
					bean.isUnread = false;
					int type = bean.type;
					// Type 0 shows the text in a toast, 1 opens the bean's url in WebViewActivity
					// with an empty title, and 2 to 4 open fixed screens; any other type only
					// clears the unread mark.
					switch (type) {
					case 0:
						Toast.makeText(context, bean.content, Toast.LENGTH_SHORT).show();
						break;
					case 1:
						String url = bean.url;
						Intent intent1 = new Intent();
						intent1.setClass(context, WebViewActivity.class);
						intent1.putExtra(WebViewActivity.URL, url);
						intent1.putExtra(WebViewActivity.TITLE, "");
						intent1.putExtra(WebViewActivity.TYPE, false);
						context.startActivity(intent1);
						break;
					case 2:
						Intent intent2 = new Intent();
						intent2.setClass(context, DaiBanActivity.class);
						context.startActivity(intent2);
						break;
					case 3:
						Intent intent3 = new Intent();
						intent3.setClass(context, DaiYueActivity.class);
						context.startActivity(intent3);
						break;
					case 4:
						Intent intent4 = new Intent();
						intent4.setClass(context, TaskActivity.class);
						context.startActivity(intent4);
						break;
					}
					
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void showToastDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定清除所有系统消息吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gotoClearAll();
					}
				}).show();
	}

	protected void gotoClearAll() {
		// Uses the conversation cached by the last initData call, so initData must have run first.
		EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup());
		new InviteMessgeDao(context).deleteMessage("admin");
		// Reloading fetches the conversation again and builds a new adapter from what it now
		// holds.
		initData();
		Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show();
	}

	private void initData() {
		sList = new ArrayList<SystemInfoBean>();
		conversation = EMChatManager.getInstance().getConversation("admin");
		// Opening the list counts as reading it, so the chat SDK's unread counter is zeroed on
		// every rebuild.
		conversation.resetUnreadMsgCount();
		List<EMMessage> list = conversation.getAllMessages();
		if (list != null) {
			int size = list.size();
			// Walking from the last index down puts the newest message first. With size 10 and
			// unread 3, indices 9, 8 and 7 satisfy i >= 7 and are flagged unread; the rest are
			// read.
			for (int i = size - 1; i >= 0; i--) {
				EMMessage msg = list.get(i);
				// Every message in this conversation is cast to a text body holding JSON. A notice
				// that parses to null is skipped, but the unread window still counts it because it
				// is based on message index.
				TextMessageBody txtBody = (TextMessageBody) msg.getBody();
				String json = txtBody.getMessage();
				SystemInfoBean systemBean = DataParse.parseSystemInfoData(json);
				if (systemBean != null) {
					if (i >= size - unread) {
						systemBean.isUnread = true;
					}else{
						systemBean.isUnread = false;
					}
					sList.add(systemBean);
				}
			}
			// A new adapter is built on each reload instead of updating the existing one.
			adapter = new SystemInfoAdapter(this, sList);
			listView.setAdapter(adapter);
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in initIntent.
		unregisterReceiver(msgReceiver);
		super.onDestroy();
	}
	
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String from = intent.getStringExtra("from");
			// Only messages whose "from" extra is "admin" are handled here; others pass on to
			// other receivers.
			if (!TextUtils.isEmpty(from) && "admin".equals(from)) {
				unread++;
				initData();
				abortBroadcast();
			}
		}
	}
}
