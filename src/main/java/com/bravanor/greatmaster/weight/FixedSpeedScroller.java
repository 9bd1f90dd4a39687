/*
 * Ignores any requested duration and always scrolls for 500 milliseconds, whichever startScroll
 * form is called.
 */
package com.bravanor.greatmaster.weight;

import android.content.Context;
import android.widget.Scroller;

/** Scroller with a fixed duration, set into ViewPager.mScroller by ChildViewPager. */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 500;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
