/*
 * Hosts three tabs (business, contacts, find) in one container and switches between them by hiding
 * and showing fragments, so a tab keeps its state after the user leaves it. TAB_IDS, fragments and
 * current are indexed alike: positions 0, 1 and 2 each name a tab view, its fragment and its
 * index. Two further links open the system message list, with the admin conversation's unread
 * count, and the password screen.
 */
package com.valmetec.wuchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.fragment.BusinessFragment;
import com.valmetec.wuchat.fragment.FragmentContact;
import com.valmetec.wuchat.fragment.FragmentFind;

/**
 * 主界面：业务、通讯录、发现
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private static final int[] TAB_IDS = { R.id.tab_business, R.id.tab_contact, R.id.tab_find };
	private final Fragment[] fragments = new Fragment[TAB_IDS.length];
	/**
	 * -1 means no tab has been shown yet, so the first showTab call has nothing to hide.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DemoApplication.getInstance().addActivity(this);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.tv_system).setOnClickListener(this);
		findViewById(R.id.tv_password).setOnClickListener(this);
		showTab(0);
	}

	/**
	 * 显示第 index 个标签页，第一次显示时创建它
	 */
	private void showTab(int index) {
		// Tapping the tab that is already shown does nothing.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
			findViewById(TAB_IDS[current]).setSelected(false);
		}
		// Fragments are created on first visit only; e.g. showTab(2) from the business tab creates
		// FragmentFind, hides BusinessFragment and marks tab_find selected.
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new BusinessFragment() : index == 1 ? new FragmentContact() : new FragmentFind();
			ft.add(R.id.main_content, fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		ft.commit();
		findViewById(TAB_IDS[index]).setSelected(true);
		current = index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_business:
			showTab(0);
			break;
		case R.id.tab_contact:
			showTab(1);
			break;
		case R.id.tab_find:
			showTab(2);
			break;
		case R.id.tv_system:
			Intent intent = new Intent(this, SystemListActivity.class);
			// The count is read once, when the link is tapped, and passed as the count extra.
			intent.putExtra("count", EMChatManager.getInstance().getConversation("admin").getUnreadMsgCount());
			startActivity(intent);
			break;
		case R.id.tv_password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		FragmentFind find = (FragmentFind) fragments[2];
		// On the find tab, a false result from FragmentFind.onBackPressed consumes the key and the
		// activity stays; a true result, or any other tab, falls through to the default back
		// handling.
		if (find != null && current == 2 && !find.onBackPressed()) {
			return;
		}
		super.onBackPressed();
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
}
