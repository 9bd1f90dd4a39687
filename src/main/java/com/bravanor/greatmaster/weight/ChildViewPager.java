/*
 * A ViewPager that takes every touch for itself and reports a press that moves no more than 3 px
 * on either axis as a tap, passing the current page to an OnSingleTouchListener. A horizontal drag
 * past the first or last page wraps to the other end. Vertical drags are handed back to the parent
 * so an enclosing scroller can scroll. Both constructors swap in a FixedSpeedScroller by
 * reflection on ViewPager's private mScroller field.
 */
package com.bravanor.greatmaster.weight;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

public class ChildViewPager extends ViewPager{
	
	PointF downP = new PointF();
	PointF curP = new PointF();
	OnSingleTouchListener onSingleTouchListener;

	public ChildViewPager(Context context) {
		super(context);
		setViewPagerScrollSpeed();
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setViewPagerScrollSpeed();
	}
	
	// 改变viewpager切换的速度
	public void setViewPagerScrollSpeed() {
		// If the field is absent or cannot be set, the exceptions are swallowed and the default
		// scroller stays in place.
		try {
			Field mScroller = null;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
			mScroller.set(this, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	// 拦截所有事件，交给onTouchEvent处理
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Tap example: a down at (100,50) and an up at (102,51) differ by 2 and 1, both within 3, so
	 * the listener fires and super never sees the UP. A larger move lets ViewPager finish its
	 * swipe.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean intercept = false;

		curP.x = event.getX();
		curP.y = event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 记录起始点
			downP.x = event.getX();
			downP.y = event.getY();

			// 让父View和祖父View不要拦截
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float desy = event.getY() - downP.y;
			float desx = event.getX() - downP.x;
			if (Math.abs(desx) > Math.abs(desy)) {

				if (null != getAdapter()) {
					int count = getAdapter().getCount();

					// Wrap-around: dragging right (desx > 0) on page 0 jumps to the last page, and
					// dragging left on the last page jumps to page 0.
					if (0 == getCurrentItem()) {
						if (desx > 0) {
							setCurrentItem(count - 1);
						}
					} else {
						if (count == getCurrentItem() + 1) {
							if (desx < 0) {
								setCurrentItem(0);
							}
						}
					}
				} else {
					// 允许父View拦截事件
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else {
				// 允许父View拦截事件
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (Math.abs(downP.x - curP.x) <= 3 && Math.abs(downP.y - curP.y) <= 3) { // 点击事件
				onSingleTouch(getCurrentItem());
			} else { // 滑动事件
				intercept = super.onTouchEvent(event);
			}
		} else {
			// 系统逻辑处理
			intercept = super.onTouchEvent(event);
		}
		return intercept;
	}

	public void onSingleTouch(int currentItem) {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(currentItem);
		}
	}

	/**
	 * 点击事件的回调
	 * 
	 */
	public interface OnSingleTouchListener {
		public void onSingleTouch(int currentItem);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}
}
