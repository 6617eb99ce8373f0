/*
 * Shows two tables of tasks fetched from the server: one for tasks the user takes part in and one
 * for tasks the user started, switched by a two-tab action bar. initData posts the user's stored
 * ids to the task URL, parses the reply into lists keyed "0" and "1", and gives each list to its
 * own TableFixHeaders. Meanwhile BgPageView switches between progress, content, empty and error
 * views. Adding a task starts AddTaskActivity for a result, and any of a RESULT_OK reply, the
 * participation table's dialog callback or a retry after failure reruns initData.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.adapter.TaskAdapter;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.TaskBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.dialog.TaskOperationDialog;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.Setting;
import com.valmetec.wuchat.view.ActionBar;
import com.valmetec.wuchat.view.BgPageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private TaskAdapter adapter,adapter_fq;
	private ActionBar actionBar;
	private BgPageView bgPageView;
	private LinearLayout home_liear_pro, home_liear_connent;
	private TableFixHeaders tableFixHeaders,tableFixHeaders_fq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_task);
		initUI();
		initActionBar();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any child returning RESULT_OK triggers a reload
		// whatever the request code.
		switch (resultCode) {
		case RESULT_OK:
			initData();
			break;
		}
	}

	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.init(new ActionBar.TabObserver(){
			public void handleChangeTab(int tabIndex) {
				actionBar.setButtonSelected(tabIndex, false);
				// Tab indexes follow the order of the labels added below: 0 shows the
				// participation table, 1 the started table.
				switch (tabIndex) {
				case 0:	//任务参与
					tableFixHeaders.setVisibility(View.VISIBLE);
					tableFixHeaders_fq.setVisibility(View.GONE);
					break;
				case 1: //任务发起
					tableFixHeaders.setVisibility(View.GONE);
					tableFixHeaders_fq.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		actionBar.setBackgroundResource(R.drawable.appgame_subtab_bg);
		List<String> list = new ArrayList<String>();
		list.add("任务参与");
		list.add("任务发起");
		actionBar.initTabsBar(list);
		actionBar.setVisibility(View.VISIBLE);
	}

	private void initUI() {
		TextView title = (TextView) findViewById(R.id.name);
		title.setText("任务");

		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		home_liear_pro = (LinearLayout) findViewById(R.id.home_liear_pro);
		home_liear_connent = (LinearLayout) findViewById(R.id.home_liear_connent);
		// BgPageView switches between the progress and content layouts; it must exist before
		// initData calls showProgress.
		bgPageView = new BgPageView(mContext, home_liear_pro,home_liear_connent);

		ImageView ivAdd = (ImageView) findViewById(R.id.iv_add);
		// The activity's own onClick dispatches this by view id.
		ivAdd.setOnClickListener(this);

		tableFixHeaders = (TableFixHeaders) findViewById(R.id.tabfixheader);
		tableFixHeaders_fq = (TableFixHeaders) findViewById(R.id.faqi_tabfixheader);
	}

	private void initData() {
		bgPageView.showProgress();
		Map<String, String> map = new HashMap<String, String>();
		Setting setting = new Setting(mContext);
		// companyId and userUid are read from values saved in Setting; userId is the logged-in
		// user name held by the application.
		String companyId = setting.getString("companyId");
		String userUid = setting.getString("userUid");
		
		map.put("userUid", userUid);
		map.put("mobileUserId",DesJsUtil.encode("admin"));
		map.put("mobilePwd",DesJsUtil.encode("YOUR_MOBILE_PASSWORD"));
		map.put("userId", DemoApplication.getInstance().getUserName());
		map.put("companyId", companyId);

		LoadDataFromServer task = new LoadDataFromServer(mContext,Constant.getTaskUrl(), map);
		task.getData(new LoadDataFromServer.DataCallBack() {
			@Override
			public void onDataCallBack(JSONObject data) {
				Map<String, List<TaskBean>> map = DataParse.parseTaskData(data);
				// A null map shows the empty tip. Otherwise content is shown even if neither "0"
				// nor "1" is present, and any table whose list is missing keeps its earlier
				// adapter.
				if (map != null) {
					
				//任务参与
				List<TaskBean> mList = map.get("0");
				if (mList != null) {
					// The third argument matches the list key. Only the participation table gets a
					// dialog callback, and it reloads both tables.
					adapter = new TaskAdapter(mContext, mList,0,new TaskOperationDialog.onTaskInterface() {
						public void onCallBack() {
							initData();
						}
					});
					tableFixHeaders.setAdapter(adapter);
				}
				
				//任务发起
				List<TaskBean> faList = map.get("1");
				if(faList != null){
					// The started table gets a null callback, so it is given no way to request a
					// reload.
					adapter_fq = new TaskAdapter(mContext, faList,1,null);
					tableFixHeaders_fq.setAdapter(adapter_fq);
				}
				
					bgPageView.showContent();
				} else {
					bgPageView.showNoContentTip();
				}
			}

			@Override
			public void onFailBack() {
				bgPageView.showLoadException(new BgPageView.onCallBackOnClickListener() {
					@Override
					public void onClick() {
						// initData also calls showProgress first, so this call repeats it.
						bgPageView.showProgress();
						initData();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			Intent intent = new Intent();
			intent.setClass(mContext, AddTaskActivity.class);
			intent.putExtra(AddTaskActivity.TYPE, AddTaskActivity.ADD);
			// onActivityResult ignores the request code 1 used here and reacts only to the result
			// code.
			startActivityForResult(intent,1);
			break;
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
}
