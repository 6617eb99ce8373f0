/*
 * Shows one row per staff user name in a ListView that fills the container. refresh reads all
 * staff rows through SqlInDao on DemoApplication.mExecutor, off the main thread. It then posts the
 * new adapter to the main looper, since views may only be changed there. A null result gives an
 * empty list, and each call replaces the adapter.
 */
package com.valmetec.wuchat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valmetec.wuchat.DepartmentStaff;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.db.dao.SqlInDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的同事：本地库中全部同事的名字，refresh() 时重新读取
 */
public class MyFriendsContainer extends LinearLayout {
	private ListView mListView;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public MyFriendsContainer(Context context) {
		this(context, null);
	}

	public MyFriendsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void refresh() {
		DemoApplication.mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// Runs on the executor's thread, not the main thread.
				List<DepartmentStaff> list = new SqlInDao(getContext()).getAllData();
				final List<String> names = new ArrayList<String>();
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						names.add(list.get(i).getUserName());
					}
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mListView.setAdapter(new ArrayAdapter<String>(getContext(),
								android.R.layout.simple_list_item_1, names));
					}
				});
			}
		});
	}
}
