/*
 * An ExpandableListView with a pull-down header. The header sits above the first row, hidden by a
 * negative top padding equal to its own height. While the list is at its top, onTouchEvent
 * uncovers the header by half the finger's travel. The state moves from DONE to PULL_TO_REFRESH to
 * RELEASE_TO_REFRESH as the pull grows. Letting go in the last state switches to REFRESHING, shows
 * the whole header and calls the listener. The header stays open until onRefreshComplete, and
 * changeHeaderView turns each settled state into header text and padding.
 */
package com.valmetec.wuchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可下拉刷新的ExpandableListView：在顶部按下后向下拉过头部高度再松开，调用onRefresh()
 */
public class CusListView extends ExpandableListView {
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	// 手指移动距离与头部拉出距离之比
	private static final int RATIO = 2;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private LinearLayout headView;
	private TextView tvHead;
	private int headHeight;
	private int state = DONE;
	private boolean isRecord = false;
	private float startY;

	public CusListView(Context context) {
		super(context);
		init(context);
	}

	public CusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CusListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 50 dp in pixels, e.g. 100 px at density 2; it is both the header's height and how far
		// the header is pushed up while hidden.
		headHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		headView = new LinearLayout(context);
		tvHead = new TextView(context);
		tvHead.setGravity(Gravity.CENTER);
		tvHead.setHeight(headHeight);
		tvHead.setText("下拉刷新");
		headView.addView(tvHead, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headHeight));
		headView.setPadding(0, -headHeight, 0, 0);
		// Added as a non-selectable header, so it takes no item clicks or selection.
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				isRecord = true;
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Starts recording on a move when the list has come back to its top during the
			// gesture, so the pull is measured from that point rather than from the down.
			if (!isRecord && getFirstVisiblePosition() == 0) {
				isRecord = true;
				startY = ev.getY();
			}
			if (isRecord && state != REFRESHING) {
				// With a 100 px header, 150 px of travel gives pull 75 and padding -25
				// (PULL_TO_REFRESH), while 240 px gives pull 120 and padding 20
				// (RELEASE_TO_REFRESH). Returning true keeps the list itself from scrolling.
				int pull = (int) ((ev.getY() - startY) / RATIO);
				if (pull > 0) {
					state = pull >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					tvHead.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
					headView.setPadding(0, pull - headHeight, 0, 0);
					setSelection(0);
					return true;
				} else if (state != DONE) {
					state = DONE;
					changeHeaderView();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 下拉后松手不是点击：列表收到的是取消
			if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderView();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderView();
			}
			isRecord = false;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void changeHeaderView() {
		if (state == REFRESHING) {
			tvHead.setText("正在刷新...");
			headView.setPadding(0, 0, 0, 0);
		} else {
			tvHead.setText("下拉刷新");
			headView.setPadding(0, -headHeight, 0, 0);
		}
	}
}
