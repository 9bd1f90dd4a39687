/*
 * Exercises the custom views WaterDropListView, ChildViewPager and MyViewFlipper inside a plain
 * Activity, using synthetic touch events. setUp puts a WaterDropListView under a FrameLayout root
 * and gives it a listener that records refresh and load-more calls in calls; the tap and flip
 * listeners of later tests record into the same list. fill attaches the adapter with rows. drag
 * plays out a finger gesture and then runs the main looper, so animations and posted work finish
 * before the asserts.
 */
package com.bravanor.greatmaster.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravanor.greatmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeightViewsTest {

	private Activity activity;
	private FrameLayout root;
	private WaterDropListView lv;
	private ArrayAdapter<String> adapter;
	/**
	 * Listeners append here in call order, and tests compare the whole list, so an extra or
	 * missing call fails the test.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
		lv = new WaterDropListView(activity);
		root.addView(lv);
		lv.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		// Starts empty and is not attached here; fill, or the test itself, attaches it.
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
	}

	/** A finger drag from fromY to toY, slow enough not to fling, then the looper runs on. */
	private void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		int steps = 20;
		for (int i = 1; i <= steps; i++) {
			// Twenty even steps 16 ms apart: dragging from 50 to 400, step 10 lands at 50 + 350 ×
			// 10 / 20 = 225.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / steps, 0));
		}
		// A last move at the same spot 300 ms later leaves the finger still, so the velocity
		// measured at the up is near zero and no fling starts.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 16 + 300, MotionEvent.ACTION_MOVE, 100, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 16 + 400, MotionEvent.ACTION_UP, 100, toY, 0));
		// Robolectric's paused looper runs only what is due within these two simulated seconds,
		// which is long enough for bounce-back scrolls and posted callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private void fill(int n) {
		for (int i = 0; i < n; i++) {
			adapter.add("row " + i);
		}
		lv.setAdapter(adapter);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownRefreshes() {
		fill(20);
		lv.setPullLoadEnable(true);
		// A 10 px pull stays below the refresh distance and records nothing; a 350 px pull records
		// one refresh.
		drag(lv, 50, 60);
		assertEquals(new ArrayList<String>(), calls);
		drag(lv, 50, 400);
		assertEquals(List.of("refresh"), calls);
	}

	@Test
	public void scrollToEndLoadsMoreUnlessNoMore() {
		fill(20);
		lv.setPullLoadEnable(true);
		// With footer state 0, reaching the end records nothing; after state 1, the same drag
		// records one load-more call.
		lv.changeFooterState(0);
		for (int i = 0; i < 4; i++) {
			// Four 380 px upward drags reach the end of 20 rows, as the next assert confirms.
			drag(lv, 400, 20);
		}
		assertEquals(lv.getCount() - 1, lv.getLastVisiblePosition());
		assertEquals(new ArrayList<String>(), calls);
		lv.changeFooterState(1);
		drag(lv, 400, 20);
		assertEquals(List.of("more"), calls);
	}

	@Test
	public void emptyListShowsLoadView() {
		lv.setAdapter(adapter);
		// The load view is added to the list's parent, not inside the list, and while the adapter
		// is empty it shows in place of the list.
		lv.setLoadEmptyView(R.layout.load_fail);
		View load = lv.getLoadView();
		assertSame(root, load.getParent());
		assertEquals(View.VISIBLE, load.getVisibility());
		assertEquals(View.GONE, lv.getVisibility());
		// ArrayAdapter.add notifies observers, so the views swap without any further call from the
		// test.
		adapter.add("row");
		assertEquals(View.GONE, load.getVisibility());
		assertEquals(View.VISIBLE, lv.getVisibility());
		// Passing null takes the load view out of the parent.
		lv.setLoadEmptyView(null);
		assertNull(load.getParent());
	}

	@Test
	public void childViewPagerReportsTapWithPage() {
		root.removeAllViews();
		ChildViewPager pager = new ChildViewPager(activity);
		root.addView(pager);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return 3;
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				TextView tv = new TextView(activity);
				tv.setText("page " + position);
				container.addView(tv);
				return tv;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			public void onSingleTouch(int currentItem) {
				calls.add("tap " + currentItem);
			}
		});
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// A drag with no movement is a tap, and the pager reports the page showing, 1.
		drag(pager, 100, 100);
		assertEquals(List.of("tap 1"), calls);
	}

	@Test
	public void aFlipperBuiltInCodeGoesBackOneViewOnAFlingRightAndTellsItsListener() {
		root.removeAllViews();
		MyViewFlipper flipper = new MyViewFlipper(activity);
		root.addView(flipper);
		for (int i = 0; i < 3; i++) {
			TextView tv = new TextView(activity);
			tv.setText("view " + i);
			flipper.addView(tv);
		}
		flipper.setOnFlipListener(new MyViewFlipper.OnFlipListener() {
			public void onShowPrevious(MyViewFlipper v) {
				calls.add("previous " + v.getDisplayedChild());
			}

			public void onShowNext(MyViewFlipper v) {
				calls.add("next " + v.getDisplayedChild());
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0);
		// The flipper has to take the down event for a gesture to start.
		assertTrue(flipper.dispatchTouchEvent(down));
		// what the gesture detector calls for a fling 240 px to the right
		assertTrue(flipper.onFling(down, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 260, 50, 0), 6000, 0));
		// From the first child, index 0, going back gives index 2, the last of three. The listener
		// already sees that child, so it is told after the flip.
		assertEquals(List.of("previous 2"), calls);
	}
}
