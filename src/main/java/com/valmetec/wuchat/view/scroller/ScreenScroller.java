package com.valmetec.wuchat.view.scroller;

/**
 * The screens' state: how many there are, which one shows, how wide one is, and how far (padding,
 * a part of one screen's width) the first and last screen may be dragged past their edge.
 */
public class ScreenScroller {
	private int mScreenCount;
	private int mCurrentScreen;
	private int mScreenWidth;
	private float mPadding;

	public void setPadding(float padding) {
		mPadding = padding;
	}

	public void setScreenCount(int count) {
		mScreenCount = count;
		mCurrentScreen = Math.max(0, Math.min(mCurrentScreen, count - 1));
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	/** index is kept within the screens there are. */
	public void setCurrentScreen(int index) {
		mCurrentScreen = Math.max(0, Math.min(index, mScreenCount - 1));
	}

	public void setScreenWidth(int width) {
		mScreenWidth = width;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	/** The scroll at which screen index shows. */
	public int getScroll(int index) {
		return index * mScreenWidth;
	}

	/** scrollX held within the screens and the padding beyond them. */
	public int clampScroll(int scrollX) {
		int pad = (int) (mPadding * mScreenWidth);
		int max = getScroll(Math.max(0, mScreenCount - 1)) + pad;
		return Math.max(-pad, Math.min(scrollX, max));
	}
}
