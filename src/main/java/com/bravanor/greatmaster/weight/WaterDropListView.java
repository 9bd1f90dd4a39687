/*
 * Tracks raw touch Y between events and turns downward drags at the list's top into height on the
 * drop view, scaled down by OFFSET_RADIO. On release, a drop at or past the 60dp threshold calls
 * onRefresh and shows progress until stopRefresh; either way the drop collapses. Load-more starts
 * from a footer click or when scrolling stops at the end, and stays blocked until stopLoadMore. It
 * never starts during a refresh.
 */
package com.bravanor.greatmaster.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;

/**
 * ListView with a pull-down refresh header (its own header row, position 0) and a load-more
 * footer. The header is a water drop that stretches while pulled; released past the threshold it
 * calls onRefresh. Scrolling to the footer calls onLoadMore while load-more is enabled and the
 * footer state is 1 (more to load).
 */
public class WaterDropListView extends ListView implements AbsListView.OnScrollListener {

	public interface IWaterDropListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Drag distance is divided by this, so 18px of finger movement grows the drop by 10px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IWaterDropListViewListener mListener;
	private View mHeaderDrop, mHeaderProgress;
	private View mFooterContent, mFooterProgress;
	private TextView mFooterHint;
	private View mLoadView;
	private Integer mLoadLayout;
	/**
	 * -1 means no gesture is in progress; release sets it back.
	 */
	private float mLastY = -1;
	private int mRefreshHeight;
	private boolean mRefreshing, mLoading, mPullLoadEnable;
	/**
	 * Starts at 1, so load-more is allowed until changeFooterState(0).
	 */
	private int mFooterState = 1;

	public WaterDropListView(Context context) {
		super(context);
		init(context);
	}

	public WaterDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.waterdroplistview_header, this, false);
		mHeaderDrop = header.findViewById(R.id.waterdroplist_waterdrop);
		mHeaderProgress = header.findViewById(R.id.waterdroplist_header_progressbar);
		// Added in the constructor, so the drop header is always adapter position 0, and it is not
		// selectable.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.waterdroplistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.waterdroplistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.waterdroplistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.waterdroplistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
		// Registers the list as its own scroll listener. A later setOnScrollListener call replaces
		// it, and scroll-triggered load-more then stops.
		super.setOnScrollListener(this);
	}

	public void setWaterDropListViewListener(IWaterDropListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 1: more can be loaded; 0: no more data. */
	public void changeFooterState(int state) {
		mFooterState = state;
		mFooterHint.setText(state == 0 ? R.string.listfooterview_no_data : R.string.listfooterview_normal);
	}

	public void stopRefresh() {
		// Until this runs after onRefresh, further pulls are ignored and load-more stays blocked.
		mRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		setDropHeight(0);
	}

	public void stopLoadMore() {
		// Clears the flag startLoadMore checks, so the next footer click or scroll to the end can
		// load again.
		mLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
	}

	/** Shows the layout as the list's empty view (beside the list, in its parent); null removes it. */
	public void setLoadEmptyView(Integer layoutId) {
		// The old view is removed only when the layout changes or is cleared; asking again for the
		// same layout reuses it.
		if (mLoadView != null && (layoutId == null || !layoutId.equals(mLoadLayout))) {
			if (mLoadView.getParent() != null) {
				((ViewGroup) mLoadView.getParent()).removeView(mLoadView);
			}
			mLoadView = null;
		}
		mLoadLayout = layoutId;
		if (layoutId == null) {
			setEmptyView(null);
			return;
		}
		if (mLoadView == null) {
			// The list must already have a parent ViewGroup. The view is added there at full size,
			// and setEmptyView shows it in place of the list while the adapter has no rows.
			ViewGroup parent = (ViewGroup) getParent();
			mLoadView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
			parent.addView(mLoadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		setEmptyView(mLoadView);
	}

	public View getLoadView() {
		return mLoadView;
	}

	private void setDropHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderDrop.getLayoutParams();
		// Negative heights from upward drags are clamped to 0.
		lp.height = Math.max(0, height);
		mHeaderDrop.setLayoutParams(lp);
	}

	private void startLoadMore() {
		if (!mPullLoadEnable || mFooterState == 0 || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setVisibility(View.GONE);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the last Y when no down event was seen, so the first move does not jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int dropHeight = mHeaderDrop.getLayoutParams().height;
			// Grows only at the top and only when the drop is already open or the move is downward
			// with no scrolling parent left to scroll up. Once open, the drop follows the finger
			// both ways until it closes.
			if (!mRefreshing && atTop() && (dropHeight > 0 || deltaY > 0 && parentsAtTop())) {
				// the pull is the list's: a scrolling parent (MyScrollView) must not take the drag
				getParent().requestDisallowInterceptTouchEvent(true);
				setDropHeight(dropHeight + (int) (deltaY / OFFSET_RADIO));
				setSelection(0);
			}
			break;
		default:
			// Up, cancel and every other action end the gesture.
			mLastY = -1;
			// Example: at density 2 the threshold is 120px, so a release at 120px or more starts a
			// refresh.
			if (!mRefreshing && mHeaderDrop.getLayoutParams().height >= mRefreshHeight) {
				mRefreshing = true;
				mHeaderProgress.setVisibility(View.VISIBLE);
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
			if (mHeaderDrop.getLayoutParams().height > 0) {
				setDropHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** True when the first row is on screen: the drop header is, or the header has no height and the first row starts at the top. */
	private boolean atTop() {
		// Position 1 is the first row after the header; it counts as the top only while its top
		// edge is at or below the list's top.
		return getFirstVisiblePosition() == 0 || getFirstVisiblePosition() == 1 && getChildCount() > 0 && getChildAt(0).getTop() >= 0;
	}

	/** True when no parent can scroll further up, so a downward drag can only pull the drop. */
	private boolean parentsAtTop() {
		for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
			if (((View) p).canScrollVertically(-1)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling settles with the last position, the footer, in view; startLoadMore
		// then applies its own checks.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
