/*
 * Shows every department as an expandable group with its staff as children, and lets the user
 * toggle staff into a selection that goes back to the caller. Department and staff rows are read
 * from the local database on the application's shared executor, and the handler then passes both
 * lists to the adapter on the main thread. Tapping a child row flips that staff item's isSelect
 * flag and keeps resultList in step with it. The confirm button returns resultList as the "data"
 * extra with RESULT_OK.
 */
package com.valmetec.wuchat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.wuchat.Department;
import com.valmetec.wuchat.DepartmentStaff;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.adapter.SelectContactListAdapter;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.db.dao.SqlInDao;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SelectContactListActivity extends Activity {
	private Context mContext;
	private ExpandableListView mListView;
	private List<Department> groupList;
	private List<List<DepartmentStaff>> mList;
	private SelectContactListAdapter adapter;
	private static final int MSG_DATA = 100;
	/**
	 * Starts empty; staff are added and removed here in step with their isSelect flag, so it keeps
	 * the order in which they were ticked.
	 */
	private List<DepartmentStaff> resultList = new ArrayList<DepartmentStaff>(); 
	/**
	 * Handles messages on the main thread that created the activity, so the adapter is only
	 * touched there even though the data is loaded in the background.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA:
				// mList and groupList are parallel: entry i of mList holds the staff of department
				// i.
				adapter.update(mList, groupList);
				mListView.setGroupIndicator(null);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_select_contact_list);
		initUI();
		initData();
	}
	
	/**
	 * setResult delivers this Intent to whichever activity started this one for a result, so its
	 * target class plays no part in routing. The cast works because resultList is an ArrayList.
	 */
	private void finishClass(){
		Intent i = new Intent(mContext,AddTaskActivity.class);
		i.putExtra("data", (Serializable)resultList);
		setResult(RESULT_OK, i);
		finish();
	}
	
	private void initUI() {
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tvOk = (TextView) findViewById(R.id.iv_add);
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty selection is refused with a toast, so this path always returns at least
				// one staff member.
				if(resultList != null && resultList.size() > 0){
					finishClass();
				}else{
					Toast.makeText(mContext, "没有选择任务参与人", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mListView = (ExpandableListView) findViewById(R.id.myExpandableListView);
		adapter = new SelectContactListAdapter(mContext);
		mListView.setAdapter(adapter);
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition,int childPosition, long id) {
				// The adapter is expected to tag each child view with its DepartmentStaff under
				// the key R.string.add_friend; an untagged view gives null and returns false,
				// leaving the click to default handling.
				DepartmentStaff ds = (DepartmentStaff) v.getTag(R.string.add_friend);
				if (ds != null) {
					if (ds.isSelect) {
						ds.isSelect = false;
						resultList.remove(ds);
					} else {
						ds.isSelect = true;
						resultList.add(ds);
					}
					// The selection flag lives on the staff object the adapter holds, so a redraw
					// shows the new checked state.
					adapter.notifyDataSetChanged();
					return true;
				}
				return false;
			}
		});
	}

	private void initData() {
		DemoApplication.mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				SqlInDao dao = new SqlInDao(mContext);
				groupList = dao.queryDepartment();
				List<DepartmentStaff> tmplist;
				mList = new ArrayList<List<DepartmentStaff>>();
				if (groupList != null) {
					for (int i = 0; i < groupList.size(); i++) {
						// One staff query per department, keyed by its id, keeps mList
						// index-aligned with groupList.
						tmplist = dao.queryDepartmentStaff(groupList.get(i).getDepartId());
						mList.add(tmplist);
					}
				}
				mHandler.sendEmptyMessage(MSG_DATA);
			}
		});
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
