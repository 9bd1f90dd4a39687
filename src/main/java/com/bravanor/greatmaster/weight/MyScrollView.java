/*
 * A ScrollView that holds a header above a pager section and lets the pager's lists take over
 * vertical drags once that section reaches the top. onMeasure stretches the section to the
 * viewport height. On each down, dispatchTouchEvent picks the list for the current page; on each
 * move it decides whether to scroll itself or feed that list. isListViewToDispatch carries that
 * choice across move events and is cleared on up.
 */
package com.bravanor.greatmaster.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bravanor.greatmaster.R;

public class MyScrollView extends ScrollView {
	private ViewPager mViewPager;
	private AbsListView mLv;
	private float mDownX, mDownY;
	private LinearLayout mParent;
	private View mView;
	private float xDistance, yDistance, xLast, yLast;
	// true表示监听listview滚动
	private boolean isListViewToDispatch;

	public MyScrollView(Context context) {
		super(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
	  
	@Override  
    public void requestChildFocus(View child, View focused) {  
		// 不随获得焦点的子View自动滚动
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mViewPager = (ViewPager) findViewById(R.id.videos_viewpager);
		mParent = (LinearLayout) findViewById(R.id.line_viewPager);
		mView = mParent.findViewById(R.id.line2);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Gives the pager section the full viewport height, so once it is scrolled to the top it
		// fills the screen and the rest of a vertical drag belongs to the list.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		ViewGroup.LayoutParams par = mParent.getLayoutParams();
		par.height = height;
		mParent.setLayoutParams(par);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Saves the scroll offset before layout and restores it afterwards so a relayout keeps the
		// current position.
		int scorllY = this.getScrollY();
		super.onLayout(changed, l, t, r, b);
		this.scrollTo(0, scorllY);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = true;
		int Action = ev.getAction();
		switch (Action) {
		case MotionEvent.ACTION_DOWN: {
			if (mViewPager.getCurrentItem()==0) {
				Log.i("bxm", mViewPager.getCurrentItem()+"    viewpager0");
				mLv = (AbsListView) findViewById(R.id.video_list);
			} else if (mViewPager.getCurrentItem()==1) {
				mLv = (AbsListView) mViewPager.findViewById(R.id.video_list2);
			}else {
				mLv = (AbsListView) mViewPager.findViewById(R.id.video_list3);
			}
			mDownX = ev.getX();
			mDownY = ev.getY();
			xLast = mDownX;
			yLast = mDownY;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Example: a section top of 400 with scrollY 300 leaves 100 > 0, so the header is
			// still showing and the scroll view scrolls normally; from scrollY 400 on, moves may
			// go to the list.
			if (mParent.getTop() - this.getScrollY() > 0) {
				isListViewToDispatch = false;
				break;
			} else {
				float currentX = ev.getX();
				float currentY = ev.getY();

				if (Math.abs(mDownX - currentX) > Math.abs(mDownY - currentY)
						|| Math.abs(mDownY-currentY)<12.0f) {
					break;
				}
				if (mLv == null || mLv.getChildCount() == 0) {
					break;
				}
				yDistance = currentY - yLast;
				xDistance = currentX - xLast;

				yLast = currentY;
				// The first qualifying move that goes up, or that finds the list away from its
				// top, switches to list mode and is swallowed.
				if (!isListViewToDispatch && (yDistance < 0
						|| mLv.getFirstVisiblePosition() != 0
						|| mLv.getChildAt(0).getTop() < 0)) {
					isListViewToDispatch = true;
					return ret;
				} else if (isListViewToDispatch && yDistance > 0
						&& mLv.getFirstVisiblePosition() == 0
						&& mLv.getChildAt(0).getTop() == 0) {
					if (Math.abs(mDownX - currentX) > Math.abs(mDownY
							- currentY)) {
					} else {
						// Handing the drag back: a synthetic DOWN restarts the scroll view's own
						// gesture before the move is dispatched to it.
						MotionEvent down = MotionEvent.obtain(ev);
						down.setAction(MotionEvent.ACTION_DOWN);
						super.dispatchTouchEvent(down);
						down.recycle();
						isListViewToDispatch = false;
						return super.dispatchTouchEvent(ev);
					}
				} else if (isListViewToDispatch) {
					// 减去上方View的高度后交给listview处理
					ev.setLocation(ev.getX(), ev.getY() - mView.getHeight());
					mLv.dispatchTouchEvent(ev);   
					return ret;
				} else{
					isListViewToDispatch=false;
					break;
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			isListViewToDispatch = false;
			break;
		}
		}
		ret = super.dispatchTouchEvent(ev);
		return ret;
	}

}
