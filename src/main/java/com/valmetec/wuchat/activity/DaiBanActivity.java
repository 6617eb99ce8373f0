/*
 * Shows the user's to-do items in a pull-to-refresh expandable list, fetched as page 1 of up to 50
 * entries. BgPageView switches the screen between its progress, content, no-content and
 * error-with-retry states. The first load in onCreate, pull-to-refresh, the retry tap and a
 * matching FLAG broadcast all go through initData. Its refresh argument only decides whether the
 * list's refresh indicator is closed afterwards. Tapping a child item opens WebViewActivity at
 * BASE_URL plus the item's url.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.adapter.DaiBanAdapter;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.DaiBan;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.Setting;
import com.valmetec.wuchat.view.BgPageView;
import com.valmetec.wuchat.view.CusListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaiBanActivity extends Activity implements View.OnClickListener {
	/**
	 * DaiYueActivity registers for this same action, so a single broadcast reloads both list
	 * screens.
	 */
	public static final String FLAG = "valmetec.broad.daiban.action";
	private CusListView mListView;
	private DaiBanAdapter adapter;

	private List<DaiBan> dbList;
	private Context mContext;

	private LinearLayout home_liear_pro;
	private LinearLayout home_liear_connent;
	private BgPageView bgPageView;
	private ReceiveBroadDaiBan receiveBroadDaiBan;

	/**
	 * The receiver is an inner class so it can reach bgPageView and initData. It reloads only when
	 * the "data" extra equals "123"; any other value, or a missing extra, is ignored.
	 */
	public class ReceiveBroadDaiBan extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				String data = intent.getStringExtra("data");
				if("123".equals(data)){
					bgPageView.showProgress();
					initData(false);
				}
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daiban);
		mContext = this;

		initUI();
		// Progress is shown before the first request. refresh is false here because no pull
		// gesture is waiting to be closed.
		bgPageView.showProgress();
		initData(false);
		// The receiver is registered once per creation and is released in onDestroy.
		initBroadReceiver();
	}

	private void initBroadReceiver() {
		receiveBroadDaiBan = new ReceiveBroadDaiBan();
		IntentFilter filter = new IntentFilter();
		filter.addAction(FLAG);
		registerReceiver(receiveBroadDaiBan, filter);
	}

	private void initUI() {
		// 设置顶部标题栏的显示名称
		TextView title = (TextView) this.findViewById(R.id.name);
		title.setText("待办");

		ImageView tvBack = (ImageView) this.findViewById(R.id.iv_back);
		tvBack.setOnClickListener(this);

		home_liear_pro = (LinearLayout) findViewById(R.id.home_liear_pro);
		home_liear_connent = (LinearLayout) findViewById(R.id.home_liear_connent);
		// bgPageView must exist before initData runs, since both callbacks and the receiver use
		// it.
		bgPageView = new BgPageView(mContext, home_liear_pro,home_liear_connent);

		mListView = (CusListView) findViewById(R.id.myExpandableListView);
		mListView.setonRefreshListener(new CusListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData(true);
			}

		});

		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The item comes from the child view's tag under the R.string.agree key. The
				// adapter must set that tag on every child view, or db is null here.
				DaiBan.DaiBanDetail db = (DaiBan.DaiBanDetail) v.getTag(R.string.agree);
				Intent it = new Intent(mContext, WebViewActivity.class);
				// The URL is plain concatenation, so db.url must be a path relative to BASE_URL.
				// The title wraps the item's name in the "当前环节（…）" label.
				it.putExtra(WebViewActivity.URL, Constant.BASE_URL + db.url);
				it.putExtra(WebViewActivity.TITLE, "当前环节（" + db.name + "）");
				it.putExtra(WebViewActivity.TYPE, true);
				mContext.startActivity(it);
				// Returning true marks the click as handled, so the list performs no default child
				// action.
				return true;
			}

		});
	}

	private void initData(final boolean refresh) {

		Map<String, String> map = new HashMap<String, String>();
		// A new Setting is read on each call, so a reload picks up any stored values that have
		// changed since the last one.
		Setting setting = new Setting(mContext);
		String companyId = setting.getString("companyId");
		String subCompanyId = setting.getString("subCompanyId");
		String userName = setting.getString("userName");
		String departName = setting.getString("departName");
		String departId = setting.getString("departId");
		String userUid = setting.getString("userUid");

		map.put("userUid", userUid);
		map.put("mobileUserId", DesJsUtil.encode("admin"));
		map.put("mobilePwd", DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER"));
		map.put("userId", DemoApplication.getInstance().getUserName());

		map.put("companyId", companyId);
		map.put("subCompanyId", subCompanyId);
		map.put("userName", userName);
		map.put("departName", departName);
		map.put("departId", departId);
		// Only the first page is requested, so at most 50 items appear; nothing here loads later
		// pages.
		map.put("page", "1");
		map.put("pageSize", "50");
		map.put("type", "getMyToDo");
		LoadDataFromServer task = new LoadDataFromServer(mContext,
				Constant.getDaiBanUrl(), map);
		task.getArrayData(new LoadDataFromServer.ArrayDataCallBack() {

			@Override
			public void onFailBack() {
				// The refresh indicator is closed only on pull-to-refresh; the other load paths
				// never opened it.
				if (refresh) {
					mListView.onRefreshComplete();
				}
				// The retry handler shows progress again and reloads as a non-refresh load.
				bgPageView.showLoadException(new BgPageView.onCallBackOnClickListener() {
					@Override
					public void onClick() {
						bgPageView.showProgress();
						initData(false);
					}
				});
			}

			@Override
			public void onDataCallBack(String result) {
				if (refresh) {
					mListView.onRefreshComplete();
				}
				// Each successful load builds a new adapter instead of updating the old one. A
				// null parse result shows the no-content tip, while a non-null empty list still
				// goes to showContent.
				dbList = DataParse.parseDaiBanData(result);
				if (dbList != null) {
					adapter = new DaiBanAdapter(mContext, dbList);
					mListView.setAdapter(adapter);
					bgPageView.showContent();
				}else{
					bgPageView.showNoContentTip();
				}
			}
		});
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
	protected void onDestroy() {
		super.onDestroy();
		// This matches the registerReceiver call made in onCreate.
		unregisterReceiver(receiveBroadDaiBan);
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
