/*
 * Builds the contacts screen from a tab bar (ActionBar) and a paged ScrollerViewGroup that are
 * kept in step by index. initData adds a department page first and then one page per AboutUnit
 * from AboutDao, while adding tab labels in the same order. That way tab i and screen i always
 * refer to the same entry. A tab tap jumps the scroller to that screen, and a screen change marks
 * the matching tab as selected. The fragment implements ScreenScrollerListener only to receive
 * onScreenChanged; its other callbacks are empty.
 */
package com.valmetec.wuchat.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmetec.wuchat.AboutUnit;
import com.valmetec.wuchat.R;
import com.valmetec.wuchat.db.dao.AboutDao;
import com.valmetec.wuchat.view.AboutUnitContainer;
import com.valmetec.wuchat.view.ActionBar;
import com.valmetec.wuchat.view.DepartmentContainer;
import com.valmetec.wuchat.view.MyFriendsContainer;
import com.valmetec.wuchat.view.scroller.ScreenScroller;
import com.valmetec.wuchat.view.scroller.ScreenScrollerListener;
import com.valmetec.wuchat.view.scroller.ScrollerViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的通讯录界面
 *
 */
public class FragmentContact extends Fragment implements
		ScreenScrollerListener {
	private ActionBar actionBar;
	private LayoutInflater mInflater;
	private MyFriendsContainer myContainer;
	/** The ViewGroup for the screens */
	private ScrollerViewGroup mScrollerViewGroup;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact_too, container, false);
		// The inflater is kept because initData inflates the page views later, after onCreateView
		// has returned.
		mInflater = inflater;
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI must come first, because initData adds child views to mScrollerViewGroup, which
		// initUI looks up.
		initUI();
		initData();
	}



	@SuppressLint("InflateParams")
	private void initData(){
		// Pages are inflated without a parent and then attached by addView. The department page is
		// always child 0, which matches the "部门" tab label added next.
		DepartmentContainer dc = (DepartmentContainer) mInflater.inflate(R.layout.view_department, null);
		mScrollerViewGroup.addView(dc);
		 List<String> list = new ArrayList<String>();
		 list.add("部门");
		 AboutDao dao = new AboutDao(getActivity());
		 List<AboutUnit> res = dao.getAllAboutUnit();
		 if(res != null){
			for(int i = 0; i < res.size(); i++){
				AboutUnit unit = res.get(i);
				list.add(unit.getUnitName());
				AboutUnitContainer aboutUnitContainer = (AboutUnitContainer) mInflater.inflate(R.layout.view_aboutunit, null);
				aboutUnitContainer.setName(unit.getUnitName());
				mScrollerViewGroup.addView(aboutUnitContainer);
			} 
		 }
		 actionBar.initTabsBar(list);
		 actionBar.setVisibility (View.VISIBLE);
		// Setup the screen chart and the scroller
		mScrollerViewGroup.setScreenCount (mScrollerViewGroup.getChildCount());
		// The listener is removed while the view jumps to screen 0 and then restored, so this
		// fragment receives no scroller callbacks during that programmatic move.
		mScrollerViewGroup.setScreenScrollerListener (null);
		mScrollerViewGroup.gotoViewByIndexImmediately (0);
		mScrollerViewGroup.setScreenScrollerListener (this);
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initUI() {
		actionBar = (ActionBar) getView().findViewById(R.id.actionbar);
		actionBar.init (new ActionBar.TabObserver(){

			@Override
			public void handleChangeTab(final int iTab) {
				// The tapped tab is selected first, then the scroller jumps with the listener
				// detached. This means the jump does not call back into onScreenChanged.
				actionBar.setButtonSelected (iTab, false);
				mScrollerViewGroup.setScreenScrollerListener (null);
				mScrollerViewGroup.gotoViewByIndexImmediately (iTab);
				mScrollerViewGroup.setScreenScrollerListener (FragmentContact.this);
				
			}
			
		});
		actionBar.setBackgroundResource(R.drawable.appgame_subtab_bg);
		// Init the screen container
		mScrollerViewGroup = (ScrollerViewGroup)getView().findViewById(R.id.scrollerViewGroup);
		mScrollerViewGroup.init (getActivity(), this);
		// Zero padding for the scroller. init passes this fragment as the listener for scroll
		// events.
		mScrollerViewGroup.getScreenScroller().setPadding (0.0f);
	}

	/**
	 * getScreenScroller returns null, and the scroll position getters report 0. Of this fragment's
	 * callbacks, only onScreenChanged has any effect.
	 */
	@Override
	public ScreenScroller getScreenScroller() {
		return null;
	}

	@Override
	public void setScreenScroller(ScreenScroller scroller) {}

	@Override
	public void onFlingIntercepted() {}

	@Override
	public void onScrollChanged(int newScroll, int oldScroll) {}

	@Override
	public void onScrollFinish(int currentScreen) {}

	@Override
	public void onScrollStart() {}

	@Override
	public void onScreenChanged(int newScreen, int oldScreen) {
		// Keeps the tab bar in step with swipes. Screen index n selects tab n, which is valid
		// because pages and tabs were added in the same order.
		actionBar.setButtonSelected (newScreen, true);
		if(newScreen == 4 && myContainer != null){
			myContainer.refresh();
		}
	}

	@Override
	public void onFlingStart() {}

	@Override
	public void scrollBy(int x, int y) {}

	@Override
	public int getScrollX() {
		return 0;
	}

	@Override
	public int getScrollY() {
		return 0;
	}

	@Override
	public void invalidate() {}

}
