package com.valmetec.wuchat.view.scroller;

/**
 * Told by ScrollerViewGroup how its screens scroll. scrollBy, getScrollX, getScrollY and invalidate
 * have the names of the View methods, so a View can take this role with its own ones.
 */
public interface ScreenScrollerListener {

	ScreenScroller getScreenScroller();

	void setScreenScroller(ScreenScroller scroller);

	/** A touch stopped a running scroll. */
	void onFlingIntercepted();

	void onScrollChanged(int newScroll, int oldScroll);

	/** The scroll came to rest on currentScreen. */
	void onScrollFinish(int currentScreen);

	/** A drag began. */
	void onScrollStart();

	void onScreenChanged(int newScreen, int oldScreen);

	/** A drag was let go and the screens move on by themselves. */
	void onFlingStart();

	void scrollBy(int x, int y);

	int getScrollX();

	int getScrollY();

	void invalidate();
}
