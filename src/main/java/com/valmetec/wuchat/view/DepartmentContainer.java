/*
 * Shows departments as groups of a pull-to-refresh expandable list, with their staff as children.
 * After inflation it reads both from SqlInDao on the shared executor and posts MSG_DATA to a
 * Handler that binds a new adapter and ends the refresh. Pulling down sends the stored user and
 * company ids to the server. The parsed reply replaces the stored departments on the executor, and
 * MSG_UPDATE_SUCCESS then runs the local load again. As a result, the list is always rebuilt from
 * the database rather than directly from the response.
 */
package com.valmetec.wuchat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valmetec.wuchat.Department;
import com.valmetec.wuchat.DepartmentStaff;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.activity.UserInfoActivity;
import com.valmetec.wuchat.adapter.DepartmentAdapter;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.DepartmentBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.db.dao.SqlInDao;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DesJsUtil;
import com.valmetec.wuchat.utils.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class DepartmentContainer extends LinearLayout {

	private CusListView mListView;
	private List<Department> groupList;
	private DepartmentAdapter adapter;
	private static final int MSG_DATA = 100;
	private static final int MSG_UPDATE_SUCCESS = 101;
	private static final int MSG_UPDATE_FAIL = 102;

	/**
	 * mList.get(i) holds the staff of groupList.get(i), matched by index.
	 */
	private List<List<DepartmentStaff>> mList;
	/**
	 * Created in onFinishInflate and read only by setDepartment for the stored ids.
	 */
	private Setting setting;

	public DepartmentContainer(Context context) {
		super(context);
	}

	public DepartmentContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DepartmentContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
		
			case MSG_DATA:
				adapter = new DepartmentAdapter(getContext(), groupList, mList);
				mListView.setAdapter(adapter);
				mListView.setGroupIndicator(null);
				// Ends the refresh state for the first load and for each reload after a successful
				// update.
				mListView.onRefreshComplete();
				break;
			case MSG_UPDATE_SUCCESS:
				// Reloading goes through the executor again rather than using the parsed beans
				// directly.
				initData();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setting = new Setting(getContext());
		mListView = (CusListView) findViewById(R.id.myExpandableListView);
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				DepartmentStaff staff = (DepartmentStaff) v
						.getTag(R.string.add_friend);
				if (staff != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", staff);
					intent.putExtras(bundle);
					intent.setClass(getContext(), UserInfoActivity.class);
					getContext().startActivity(intent);
				}
				return true;
			}
		});

		mListView.setonRefreshListener(new CusListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				setDepartment();
			}
		});
		// Runs after the listeners are attached, so the first bind happens with the click handler
		// already set.
		initData();
	}

	private void initData() {
		DemoApplication.mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				SqlInDao sqlInDao = new SqlInDao(getContext());
				groupList = sqlInDao.queryDepartment();
				mList = new ArrayList<List<DepartmentStaff>>();
				if (groupList != null) {
					for (int i = 0; i < groupList.size(); i++) {
						List<DepartmentStaff> staffList = sqlInDao
								.queryDepartmentStaff(groupList.get(i)
										.getDepartId());
						mList.add(staffList);
					}
				}
				mHandler.sendEmptyMessage(MSG_DATA);
			}
		});
	}

	private void setDepartment() {
		String companyUid = setting.getString("companyUid");
		Map<String, String> map = new HashMap<String, String>();
		String userUid = setting.getString("userUid");
		// Request parameters are the stored user and company ids plus a fixed account pair encoded
		// with DesJsUtil.
		map.put("userUid", userUid);
		map.put("mobileUserId", DesJsUtil.encode("admin"));
		map.put("mobilePwd", DesJsUtil.encode("<MOBILE_PASSWORD>"));
		map.put("companyUid", companyUid);
		LoadDataFromServer task = new LoadDataFromServer(getContext(),
				Constant.getDepartmentStaff(), map);
		task.getArrayData(new LoadDataFromServer.ArrayDataCallBack() {

			@Override
			public void onDataCallBack(String json) {
				// Parsing runs inside the callback; only the database writes are handed to the
				// executor.
				final List<DepartmentBean> list = DataParse
						.parseDepartmentData(json);
				DemoApplication.mExecutor.execute(new Runnable() {

					@Override
					public void run() {
						SqlInDao sqlInDao = new SqlInDao(getContext());
						// Stored rows are cleared only when parsing yields a list, and an empty
						// list clears everything. A null result keeps the old rows, yet
						// MSG_UPDATE_SUCCESS is still sent and the list reloads them.
						if (list != null) {
							sqlInDao.delete();
							for (int i = 0; i < list.size(); i++) {
								DepartmentBean bean = list.get(i);
								sqlInDao.save(bean);
							}
						}
						mHandler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
					}
				});

			}

			@Override
			public void onFailBack() {
				// On failure nothing is reloaded; only the refresh indicator stops.
				mListView.onRefreshComplete();
			}
		});
	}

	private void showToast(String str) {
		Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
	}

}
