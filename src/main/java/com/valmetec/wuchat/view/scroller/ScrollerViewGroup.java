/*
 * Lays its children side by side, each as wide and high as the group, and pages between them with
 * horizontal swipes. Screen count, width and current index are kept in a ScreenScroller. A gesture
 * is taken from the children only once it moves horizontally past the touch slop. Dragging scrolls
 * within ScreenScroller's clamp, and release picks a target screen and animates there with a
 * Scroller that computeScroll advances frame by frame. Each step is reported to the
 * ScreenScrollerListener when one is set.
 */
package com.valmetec.wuchat.view.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Screens side by side, one a screen. A horizontal swipe longer than a third of a screen moves one
 * screen in its direction; a shorter one springs back. Nothing is reported while the listener is null.
 */
public class ScrollerViewGroup extends ViewGroup {
	private ScreenScroller mScreenScroller;
	private ScreenScrollerListener mListener;
	private Scroller mScroller;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private boolean mDragging;

	public ScrollerViewGroup(Context context) {
		super(context);
	}

	public ScrollerViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates the state every other method uses; the constructors do not, so this has to run
	 * before the group is measured, laid out or touched.
	 */
	public void init(Context context, ScreenScrollerListener listener) {
		mScreenScroller = new ScreenScroller();
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mListener = listener;
	}

	public ScreenScroller getScreenScroller() {
		return mScreenScroller;
	}

	public void setScreenCount(int count) {
		mScreenScroller.setScreenCount(count);
	}

	public void setScreenScrollerListener(ScreenScrollerListener listener) {
		mListener = listener;
	}

	/** Shows screen index at once, without a scroll. */
	public void gotoViewByIndexImmediately(int index) {
		// Stopping a running animation first keeps computeScroll from moving the group off the new
		// screen; an aborted Scroller reports no onScrollFinish.
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		changeScreen(index);
		scrollTo(mScreenScroller.getScroll(mScreenScroller.getCurrentScreen()), 0);
	}

	public int getCurrentScreen() {
		return mScreenScroller.getCurrentScreen();
	}

	private void changeScreen(int index) {
		int old = mScreenScroller.getCurrentScreen();
		mScreenScroller.setCurrentScreen(index);
		int now = mScreenScroller.getCurrentScreen();
		// index is clamped first: with 3 screens, asking for 5 while on screen 2 changes and
		// reports nothing.
		if (now != old && mListener != null) {
			mListener.onScreenChanged(now, old);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// A new width, as on first layout, moves the scroll to where the current screen now
		// starts, e.g. 1440 for screen 2 at width 720.
		if (width != mScreenScroller.getScreenWidth()) {
			mScreenScroller.setScreenWidth(width);
			scrollTo(mScreenScroller.getScroll(mScreenScroller.getCurrentScreen()), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				startDrag();
			}
			break;
		default:
			break;
		}
		// Children keep receiving the gesture until a drag starts; after that it goes to
		// onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				startDrag();
			}
			if (mDragging) {
				// mLastX minus x is positive when the finger moves left, which scrolls toward the
				// next screen.
				int to = mScreenScroller.clampScroll(getScrollX() + (int) (mLastX - ev.getX()));
				scrollTo(to, 0);
			}
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				float dx = ev.getX() - mDownX;
				int index = mScreenScroller.getCurrentScreen();
				// At width 720 the threshold is 240: dx -300 goes one screen on, while dx -200
				// springs back. changeScreen clamps, so a swipe past the last screen also springs
				// back.
				if (Math.abs(dx) > mScreenScroller.getScreenWidth() / 3) {
					index += dx < 0 ? 1 : -1;
				}
				if (mListener != null) {
					mListener.onFlingStart();
				}
				changeScreen(index);
				int to = mScreenScroller.getScroll(mScreenScroller.getCurrentScreen());
				mScroller.startScroll(getScrollX(), 0, to - getScrollX(), 0);
				invalidate();
			}
			return true;
		default:
			return true;
		}
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mLastX = mDownX;
		mDragging = false;
		// A touch during an animation stops it where it is; the current screen stays the one
		// chosen at release.
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			if (mListener != null) {
				mListener.onFlingIntercepted();
			}
		}
	}

	private void startDrag() {
		mDragging = true;
		if (mListener != null) {
			mListener.onScrollStart();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
			// The Scroller marks itself finished on the frame that reaches the end, so this is
			// reported once per completed scroll.
			if (mScroller.isFinished() && mListener != null) {
				mListener.onScrollFinish(mScreenScroller.getCurrentScreen());
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			mListener.onScrollChanged(l, oldl);
		}
	}
}
