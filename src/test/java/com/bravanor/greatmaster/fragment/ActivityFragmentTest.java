/*
 * These tests drive the activities tab of MainFragmentActivity under Robolectric against the
 * inherited server. The tab holds an ActivityFragment with a pager of three category pages.
 * fragment and page find a page by the tag FragmentPagerAdapter gives it, and Lists.loaded and
 * Lists.texts read its list. Besides the first listing and opening a detail, the tests stop the
 * server before or during a load, restart it with StandInServer.startAsProxy, and expect a retry
 * tap, a refresh or a second load-more to fill the list.
 */
package com.bravanor.greatmaster.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.greatmaster.Lists;
import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.activity.ActivityDetail;
import com.bravanor.greatmaster.activity.MainFragmentActivity;
import com.bravanor.greatmaster.weight.WaterDropListView;
import com.bravanor.greatmaster.ServerTest;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityFragmentTest extends ServerTest {

	private MainFragmentActivity activitiesTab() {
		// Built without an intent and run to resumed; the tap then switches to the activities tab.
		MainFragmentActivity a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		a.findViewById(R.id.rb_activity).performClick();
		return a;
	}

	/** The page of the activities pager, as FragmentPagerAdapter tags it. */
	private static View page(MainFragmentActivity a, int i) {
		// Waits for the page's fragment to exist before reading its view.
		return fragment(a, i).getView();
	}

	private static Fragment fragment(MainFragmentActivity a, int i) {
		Waiter.waitFor(() -> {
			// Both may be absent at first: the tab's fragment under "activity", and its pages
			// until the pager creates them. The wait covers both.
			ActivityFragment f = (ActivityFragment) a.getSupportFragmentManager().findFragmentByTag("activity");
			// Tags have the form "android:switcher:<pager id>:<position>", so page 2's tag ends in
			// ":2".
			return f != null && f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_viewpager + ":" + i) != null;
		});
		// Looked up again after the wait, because the lambda cannot hand the fragment out.
		return a.getSupportFragmentManager().findFragmentByTag("activity").getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.activity_viewpager + ":" + i);
	}

	/** Waits until the list's failure view is up. */
	private static void failed(WaterDropListView list) {
		// The load view holds loadFail only after a failed request, so its presence marks the
		// failure.
		Waiter.waitFor(() -> list.getLoadView().findViewById(R.id.loadFail) != null);
	}

	@Test
	public void activitiesTabListsEachCategoryAndTapOpensTheDetailWithItsPictures() {
		MainFragmentActivity a = activitiesTab();
		ListView chair = Lists.loaded(page(a, 0), R.id.activity_list);
		assertEquals(10, Lists.texts(chair, R.id.title).size());
		assertEquals("发型设计公开课", Lists.texts(chair, R.id.title).get(0));
		assertEquals("时间：2024-06-01 14:00", Lists.texts(chair, R.id.time).get(0));
		assertEquals("讲座", ((TextView) a.findViewById(R.id.type1)).getText().toString());
		assertEquals("派对", ((TextView) a.findViewById(R.id.type2)).getText().toString());
		assertEquals("交流会", ((TextView) a.findViewById(R.id.type3)).getText().toString());
		// A category header switches the pager: type3 shows page 2 and type2 shows page 1.
		a.findViewById(R.id.type3).performClick();
		assertEquals(Arrays.asList("造型技术交流会", "门店经验交流"), Lists.texts(Lists.loaded(page(a, 2), R.id.activity_list), R.id.title));
		a.findViewById(R.id.type2).performClick();
		ListView party = Lists.loaded(page(a, 1), R.id.activity_list);
		assertEquals(Arrays.asList("夏日美发派对", "美容师联谊会"), Lists.texts(party, R.id.title));

		// Position 1 opens the first listed party, as the detail's title below shows.
		party.performItemClick(party.getAdapter().getView(1, null, party), 1, 1);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityDetail.class.getName(), it.getComponent().getClassName());
		ActivityDetail d = Robolectric.buildActivity(ActivityDetail.class, it).setup().get();
		// load_view is hidden once the detail data has arrived.
		Waiter.waitFor(() -> d.findViewById(R.id.load_view).getVisibility() == View.GONE);
		assertEquals("夏日美发派对", ((TextView) d.findViewById(R.id.detail_title)).getText().toString());
		assertEquals("费用：150元/人", ((TextView) d.findViewById(R.id.detail_money)).getText().toString());
		assertEquals(2, ((GridView) d.findViewById(R.id.image_gl)).getAdapter().getCount());
	}

	@Test
	public void withTheServerStoppedAListShowsItsFailureViewAndATapRetries() throws Exception {
		server.stop();
		MainFragmentActivity a = activitiesTab();
		WaterDropListView chair = (WaterDropListView) page(a, 0).findViewById(R.id.activity_list);
		// The failure text sits in the list's load view, not in a row.
		Waiter.waitFor(() -> chair.getLoadView().findViewById(R.id.loadFail) != null);
		TextView fail = (TextView) chair.getLoadView().findViewById(R.id.loadFail);
		assertEquals("网络异常,点击重试", fail.getText().toString());
		server = StandInServer.startAsProxy();
		// Tapping the failure text retries against the restarted server.
		fail.performClick();
		assertEquals(10, Lists.texts(Lists.loaded(page(a, 0), R.id.activity_list), R.id.title).size());
	}

	@Test
	public void listsWhoseFirstLoadFailedFillOnARefresh() throws Exception {
		server.stop();
		MainFragmentActivity a = activitiesTab();
		// Waits for page 0 before switching to page 1, so that all three pages exist and have
		// failed by the loop below.
		page(a, 0);
		a.findViewById(R.id.type2).performClick();
		for (int i = 0; i < 3; i++) {
			failed((WaterDropListView) page(a, i).findViewById(R.id.activity_list));
		}
		server = StandInServer.startAsProxy();
		for (int i = 0; i < 3; i++) {
			((WaterDropListView.IWaterDropListViewListener) fragment(a, i)).onRefresh();
		}
		assertEquals(10, Lists.texts(Lists.loaded(page(a, 0), R.id.activity_list), R.id.title).size());
		assertEquals(Arrays.asList("夏日美发派对", "美容师联谊会"), Lists.texts(Lists.loaded(page(a, 1), R.id.activity_list), R.id.title));
		assertEquals(Arrays.asList("造型技术交流会", "门店经验交流"), Lists.texts(Lists.loaded(page(a, 2), R.id.activity_list), R.id.title));
	}

	@Test
	public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
		MainFragmentActivity a = activitiesTab();
		WaterDropListView chair = (WaterDropListView) Lists.loaded(page(a, 0), R.id.activity_list);
		server.stop();
		// Asks for the next page while the server is down.
		chair.findViewById(R.id.waterdroplistview_footer_content).performClick();
		failed(chair);
		server = StandInServer.startAsProxy();
		chair.findViewById(R.id.waterdroplistview_footer_content).performClick();
		View hint = chair.findViewById(R.id.waterdroplistview_footer_hint_textview);
		Waiter.waitFor(() -> hint.getVisibility() == View.VISIBLE);
		// Ten first-page rows plus one gives eleven. The retry therefore fetched page two, the
		// same page the failed tap asked for.
		assertEquals(11, Lists.texts(chair, R.id.title).size());
	}
}
