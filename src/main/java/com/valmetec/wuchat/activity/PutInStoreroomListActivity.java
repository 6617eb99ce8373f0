/*
 * Shows the stock-in documents fetched from the server as a two-line list and opens
 * PutInStoreroomActivity for the tapped one, passing its Id and sn. onCreate wires the item click
 * before it requests data. The success callback fills sList and builds the adapter rows from it in
 * the same order, so a list position is also an index into sList, which the click handler relies
 * on. A failed request only shows a toast, and the list gets no adapter.
 */
package com.valmetec.wuchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.StoreroomBean;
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
 * 入库单据列表
 */
public class PutInStoreroomListActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private ListView mListView;
	/**
	 * Set only by the success callback and null until then. The adapter rows are built from it in
	 * order, so row i is sList.get(i).
	 */
	private List<StoreroomBean> sList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_putin_storeroom_list);
		mContext = this;
		initUI();
		initData();
	}

	private void initUI() {
		TextView title = (TextView) findViewById(R.id.name);
		title.setText("入库");

		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight into sList because each row was added from sList in
				// order. The list has no rows before sList is set, so no click can arrive earlier.
				StoreroomBean bean = sList.get(position);
				Intent intent = new Intent(mContext, PutInStoreroomActivity.class);
				intent.putExtra("id", bean.Id);
				intent.putExtra("sn", bean.sn);
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds the request parameters from stored settings and the application's user name, then
	 * loads the array asynchronously. Both callbacks run after this method has returned.
	 */
	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		Setting setting = new Setting(mContext);
		String companyId = setting.getString("companyId");
		String userUid = setting.getString("userUid");
		map.put("userUid", userUid);
		map.put("mobileUserId", DesJsUtil.encode("admin"));
		map.put("mobilePwd", DesJsUtil.encode("MOBILE_PASSWORD_PLACEHOLDER"));
		map.put("userId", DemoApplication.getInstance().getUserName());
		map.put("companyId", companyId);
		LoadDataFromServer task = new LoadDataFromServer(mContext,
				Constant.getStoreroomUrl(), map);
		task.getArrayData(new LoadDataFromServer.ArrayDataCallBack() {

			@Override
			public void onFailBack() {
				Toast.makeText(mContext, "获取入库单据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDataCallBack(String json) {
				sList = DataParse.parseStoreroomData(json);
				// A null parse result becomes an empty list, so the adapter shows zero rows and
				// later clicks never see a null sList.
				if (sList == null) {
					sList = new ArrayList<StoreroomBean>();
				}
				List<Map<String, String>> data = new ArrayList<Map<String, String>>();
				for (StoreroomBean bean : sList) {
					Map<String, String> row = new HashMap<String, String>();
					// The keys sn and yssn go to text1 and text2 of simple_list_item_2 through the
					// from/to arrays below, matched by index.
					row.put("sn", bean.sn);
					row.put("yssn", bean.yssn);
					data.add(row);
				}
				mListView.setAdapter(new SimpleAdapter(mContext, data,
						android.R.layout.simple_list_item_2, new String[] { "sn", "yssn" },
						new int[] { android.R.id.text1, android.R.id.text2 }));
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
