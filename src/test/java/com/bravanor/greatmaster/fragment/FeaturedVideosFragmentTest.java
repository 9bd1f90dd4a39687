/*
 * Robolectric checks of the featured-videos screen in MainFragmentActivity, run against the HTTP
 * server that ServerTest keeps in its server field. start builds a new activity before each test.
 * Every test reads list rows through the Lists helpers and polls with Waiter.waitFor, since the
 * lists fill asynchronously. Between them the tests cover opening a video, the three category tabs
 * with refresh and paged load more, the login gate on the create button, recovery from being
 * offline, a retried load more, and the carousel thread ending on destroy.
 */
package com.bravanor.greatmaster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.greatmaster.Lists;
import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.activity.CreateVideoActivity;
import com.bravanor.greatmaster.activity.MainFragmentActivity;
import com.bravanor.greatmaster.activity.VideoDetailActivity;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.WaterDropListView;
import com.bravanor.greatmaster.ServerTest;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeaturedVideosFragmentTest extends ServerTest {
	private MainFragmentActivity a;

	/**
	 * setup() takes the activity through create, start and resume, so its fragments exist and have
	 * begun loading when a test starts.
	 */
	@Before
	public void start() throws Exception {
		a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
	}

	@Test
	public void tapOnVideoOpensVideoDetailWithItsVideoId() {
		ListView list = Lists.loaded(a, R.id.video_list);
		// Clicks the row built for position 2 (id 2); the test expects that row's video id to be
		// v2.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// The shadow hands back the next intent the activity started, or null when none was
		// started.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("v2", it.getStringExtra("videoId"));
	}

	@Test
	public void categoryTabsLoadTheirListsRefreshReloadsAndLoadMoreAppends() {
		ListView hair = Lists.loaded(a, R.id.video_list);
		assertEquals("1", Lists.texts(hair, R.id.tv_zan).get(0));
		((List<Object>) server.app().table("videos").get(0).get("vlike")).add("1");
		// The first row's like count reads 1; one entry is then added to the first server video's
		// vlike list, so only a refresh that fetches the list again can make it read 2.
		Lists.pull(a, hair);
		Waiter.waitFor(() -> Lists.texts(hair, R.id.tv_zan).get(0).equals("2"));
		// Still ten rows after the refresh, so a refresh replaces the first page rather than
		// appending to it.
		assertEquals(10, Lists.texts(hair, R.id.tv_name).size());

		TextView footer = (TextView) hair.findViewById(R.id.waterdroplistview_footer_hint_textview);
		// Each footer click asks for the next page: 10 rows become 20, with the second page's
		// first title at index 10.
		hair.findViewById(R.id.waterdroplistview_footer_content).performClick();
		Waiter.waitFor(() -> Lists.texts(hair, R.id.tv_name).size() == 20);
		assertEquals("剃刀使用", Lists.texts(hair, R.id.tv_name).get(10));
		assertEquals(a.getString(R.string.listfooterview_normal), footer.getText().toString());
		hair.findViewById(R.id.waterdroplistview_footer_content).performClick();
		// The third page brings a single row, 21 in all, and the footer then shows the no-data
		// text instead of the normal one.
		Waiter.waitFor(() -> Lists.texts(hair, R.id.tv_name).size() == 21);
		assertEquals(a.getString(R.string.listfooterview_no_data),
				footer.getText().toString());

		// Each tab shows its own pager page, whose list has its own id and only that category's
		// titles.
		a.findViewById(R.id.tv_beauty).performClick();
		assertEquals(Arrays.asList("日常护肤步骤", "美甲入门"), Lists.texts(Lists.loaded(a, R.id.video_list2), R.id.tv_name));
		a.findViewById(R.id.tv_sculpt).performClick();
		assertEquals(Arrays.asList("新娘盘发", "晚宴妆容"), Lists.texts(Lists.loaded(a, R.id.video_list3), R.id.tv_name));
	}

	@Test
	public void createVideoButtonAsksForLogInThenOpensCreateVideo() {
		a.findViewById(R.id.title_right_iv).performClick();
		assertEquals(a.getString(R.string.toLogin), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(shadowOf(a).getNextStartedActivity() == null);
		Tools.saveString(a, "id", "1");
		a.findViewById(R.id.title_right_iv).performClick();
		assertEquals(CreateVideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void listsLeftEmptyOfflineFillOnARefresh() {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be put back after the offline part.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// A second activity is built while offline, so every first load it makes finds no network.
		MainFragmentActivity b = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		b.findViewById(R.id.load_fail).performClick();
		// videoPage waits for page 1, and after the beauty tab is chosen it waits for page 2, so
		// all three pages exist before the loop.
		videoPage(b, 1);
		b.findViewById(R.id.tv_beauty).performClick();
		videoPage(b, 2);
		shadowOf(cm).setActiveNetworkInfo(online);
		// Calls each page's onRefresh directly once the network is back; the cast works only
		// because the page fragments implement the list listener.
		for (int i = 0; i < 3; i++) {
			((WaterDropListView.IWaterDropListViewListener) videoPage(b, i)).onRefresh();
		}
		assertEquals(10, Lists.texts(Lists.loaded(videoPage(b, 0).getView(), R.id.video_list), R.id.tv_name).size());
		assertEquals(Arrays.asList("日常护肤步骤", "美甲入门"), Lists.texts(Lists.loaded(videoPage(b, 1).getView(), R.id.video_list2), R.id.tv_name));
		assertEquals(Arrays.asList("新娘盘发", "晚宴妆容"), Lists.texts(Lists.loaded(videoPage(b, 2).getView(), R.id.video_list3), R.id.tv_name));
	}

	@Test
	public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
		WaterDropListView hair = (WaterDropListView) Lists.loaded(a, R.id.video_list);
		// With the server down, the load-more click fails, and the list's load view is expected to
		// show the loadFail view.
		server.stop();
		hair.findViewById(R.id.waterdroplistview_footer_content).performClick();
		Waiter.waitFor(() -> hair.getLoadView().findViewById(R.id.loadFail) != null);
		server = StandInServer.startAsProxy();
		hair.findViewById(R.id.waterdroplistview_footer_content).performClick();
		View hint = hair.findViewById(R.id.waterdroplistview_footer_hint_textview);
		// The footer hint becoming visible is the sign that the retried load has finished.
		Waiter.waitFor(() -> hint.getVisibility() == View.VISIBLE);
		// Twenty rows, with the second page's first title at index 10, show that the retry fetched
		// page 2 again. Had the failed attempt moved the page on, the retry would have fetched
		// page 3 and left 11 rows.
		assertEquals(20, Lists.texts(hair, R.id.tv_name).size());
		assertEquals("剃刀使用", Lists.texts(hair, R.id.tv_name).get(10));
	}

	@Test
	public void theCarouselStopsWhenTheScreenIsDestroyed() {
		// The first activity's carousel has started by now, so its thread is already in the
		// snapshot and is not counted below.
		Lists.loaded(a, R.id.video_list);
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		Lists.loaded(c.get(), R.id.video_list);
		List<Thread> carousel = new ArrayList<>();
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			// New threads whose stack shows ScheduledThreadPoolExecutor are taken as the second
			// activity's carousel; exactly one is expected.
			if (!before.contains(e.getKey()) && Arrays.toString(e.getValue()).contains("ScheduledThreadPoolExecutor")) {
				carousel.add(e.getKey());
			}
		}
		assertEquals(1, carousel.size());
		// Driving the lifecycle through to destroy must end that thread; waitFor polls until it is
		// no longer alive.
		c.pause().stop().destroy();
		Waiter.waitFor(() -> !carousel.get(0).isAlive());
	}

	/** Page i of the featured videos' pager, as FragmentPagerAdapter tags it. */
	private static Fragment videoPage(MainFragmentActivity a, int i) {
		// For i = 1 this gives android:switcher:, then the pager's id, a colon and 1.
		String tag = "android:switcher:" + R.id.videos_viewpager + ":" + i;
		// Pages are added asynchronously, so this waits until the fragment tagged Videos has page
		// i in its child fragment manager.
		Waiter.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("Videos").getChildFragmentManager().findFragmentByTag(tag) != null);
		return a.getSupportFragmentManager().findFragmentByTag("Videos").getChildFragmentManager().findFragmentByTag(tag);
	}
}
