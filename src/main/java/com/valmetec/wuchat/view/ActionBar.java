package com.valmetec.wuchat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, one title each. A tap on tab i tells the observer handleChangeTab(i).
 */
public class ActionBar extends LinearLayout {
	private TabObserver observer;
	private List<TextView> tabs = new ArrayList<TextView>();

	public interface TabObserver {
		void handleChangeTab(int tabIndex);
	}

	public ActionBar(Context context) {
		this(context, null);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void init(TabObserver observer) {
		this.observer = observer;
	}

	public void initTabsBar(List<String> titles) {
		removeAllViews();
		tabs.clear();
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 12, 0, 12);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (observer != null) {
						observer.handleChangeTab(index);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
		}
		setButtonSelected(0, false);
	}

	/**
	 * Marks tab index as the selected one; with notify true the observer is told as if it was tapped.
	 */
	public void setButtonSelected(int index, boolean notify) {
		for (int i = 0; i < tabs.size(); i++) {
			TextView tab = tabs.get(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? Color.parseColor("#FFFFFF") : Color.parseColor("#9FC3C8"));
		}
		if (notify && observer != null) {
			observer.handleChangeTab(index);
		}
	}
}
