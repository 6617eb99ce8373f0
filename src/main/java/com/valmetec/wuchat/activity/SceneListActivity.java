/*
 * Loads scenes and their sub-scenes from the server and shows them in an expandable list with
 * every group expanded. Tapping a sub-scene opens SceneDetailActivity with its subId as xmid and
 * its subName as title. The success callback stores scenList and then calls showList, which builds
 * the groups and children from it in the same order. Because of that, the group and child
 * positions a click reports index scenList and its inner lists directly. A failed request or a
 * null parse shows a toast and builds no list.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.ScenBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.Setting;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 现场：服务器上的场景及其子场景，子场景打开它的照片
 */
public class SceneListActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private ExpandableListView mListView;
	/**
	 * Null until a load succeeds. It stays null after a failure, but then the list has no groups,
	 * so no child click can read it.
	 */
	private List<ScenBean> scenList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_list);
		mContext = this;
		initUI();
		initData();
	}

	private void initUI() {
		TextView title = (TextView) findViewById(R.id.name);
		title.setText("现场");
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		mListView = (ExpandableListView) findViewById(R.id.elv_scene);
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group and child positions map straight into scenList and its inner list because
				// showList added them in the same order.
				ScenBean.ScenBeanDetail detail = scenList.get(groupPosition).list.get(childPosition);
				Intent intent = new Intent(mContext, SceneDetailActivity.class);
				intent.putExtra("xmid", detail.subId);
				intent.putExtra("title", detail.subName);
				startActivity(intent);
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		Setting setting = new Setting(mContext);
		map.put("userUid", setting.getString("userUid"));
		map.put("mobileUserId", DesJsUtil.encode("admin"));
		map.put("mobilePwd", DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER"));
		map.put("userId", DemoApplication.getInstance().getUserName());
		map.put("companyId", setting.getString("companyId"));

		// The request is asynchronous; showList runs from the success callback once data arrives.
		LoadDataFromServer task = new LoadDataFromServer(mContext, Constant.getSceneListUrl(), map);
		task.getArrayData(new LoadDataFromServer.ArrayDataCallBack() {

			@Override
			public void onFailBack() {
				Toast.makeText(mContext, "获取现场失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDataCallBack(String json) {
				scenList = DataParse.parseScenListData(json);
				if (scenList == null) {
					Toast.makeText(mContext, "获取现场失败", Toast.LENGTH_SHORT).show();
					return;
				}
				showList();
			}
		});
	}

	/** 场景为组（名称和编号），子场景为组内条目，全部展开 */
	private void showList() {
		// groups.get(i) and children.get(i) both describe scenList.get(i), and
		// SimpleExpandableListAdapter pairs them by index.
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		for (ScenBean bean : scenList) {
			Map<String, String> group = new HashMap<String, String>();
			group.put("name", bean.scenName);
			// year fills text2 of the group row, below the name.
			group.put("year", bean.year);
			groups.add(group);
			List<Map<String, String>> subs = new ArrayList<Map<String, String>>();
			// bean.list is iterated without a null check, so each scene needs a non-null sub-scene
			// list.
			for (ScenBean.ScenBeanDetail detail : bean.list) {
				Map<String, String> sub = new HashMap<String, String>();
				sub.put("name", detail.subName);
				subs.add(sub);
			}
			children.add(subs);
		}
		mListView.setAdapter(new SimpleExpandableListAdapter(mContext,
				groups, android.R.layout.simple_expandable_list_item_2,
				new String[] { "name", "year" }, new int[] { android.R.id.text1, android.R.id.text2 },
				children, android.R.layout.simple_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }));
		// Expanding has to come after setAdapter, because the groups exist in the view only once
		// the adapter is set.
		for (int i = 0; i < groups.size(); i++) {
			mListView.expandGroup(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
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
