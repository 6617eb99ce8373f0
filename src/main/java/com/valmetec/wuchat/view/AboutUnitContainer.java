/*
 * Shows a unit's companies as groups of an expandable list, with each company's departments as
 * children, read from AboutDao on the shared executor. setName stores the unit name and starts the
 * load. The worker fills groupList and userList, then posts MSG_DATA to a Handler on the thread
 * that created the view, which builds the adapter and binds it. The list view is found in
 * onFinishInflate, so setName must be called after inflation or the handler meets a null list.
 * Tapping a child opens a detail screen for the department stored in the row's tag.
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

import com.valmetec.wuchat.AboutUnitCompany;
import com.valmetec.wuchat.AboutUnitDepart;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.activity.AboutUnitDetailActivity;
import com.valmetec.wuchat.adapter.AboutUnitAdapter;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.db.dao.AboutDao;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public class AboutUnitContainer extends LinearLayout{

	private ExpandableListView mListView;
	private List<AboutUnitCompany> groupList;
	private AboutUnitAdapter unitAdapter;
	private static final int MSG_DATA = 100;
	/**
	 * userList.get(i) holds the departments of groupList.get(i), matched by index.
	 */
	private List<List<AboutUnitDepart>> userList ;
	private String name;
	public AboutUnitContainer(Context context) {
		super(context);
	}

	public AboutUnitContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AboutUnitContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * name is read by the background load started here, so the list shows this unit's companies.
	 */
	public void setName(String name) {
		this.name = name;
		initData();
	}
	
	/**
	 * Moves results from the worker thread back to the view's thread, since the list view may only
	 * be touched there.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA:
				unitAdapter = new AboutUnitAdapter(getContext(), groupList, userList);
				 mListView.setAdapter(unitAdapter);
		         mListView.setGroupIndicator(null);
				break;
			default:
				break;
			}
		}
		
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mListView=(ExpandableListView) findViewById(R.id.myExpandableListView);
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// A missing tag puts null under "data" in the bundle.
				AboutUnitDepart bean = (AboutUnitDepart)v.getTag(R.string.add_friend);
				Intent intent = new Intent(getContext(),AboutUnitDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", bean);
				intent.putExtras(bundle);
				getContext().startActivity(intent);
				return true;
			}
		});
	}
	
	private void initData() {
		DemoApplication.mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				AboutDao dao = new AboutDao(getContext());
				groupList=dao.getAboutUnitCompany(name);
				// A fresh list is built on each load. When the DAO returns null it stays empty,
				// and MSG_DATA is still sent, so the adapter is built with a null group list.
				userList=new ArrayList<List<AboutUnitDepart>>();
				
				if(groupList!=null){
					for(int i=0;i<groupList.size();i++){
						List<AboutUnitDepart> abList=dao.getDepart(groupList.get(i).getCompanyId());
						userList.add(abList);
					}
				}
				mHandler.sendEmptyMessage(MSG_DATA);
			}
		});
	}

}
