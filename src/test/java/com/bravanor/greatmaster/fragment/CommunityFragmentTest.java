/*
 * These tests drive the community tab of MainFragmentActivity under Robolectric against the
 * inherited server. A CommunityFragment holds child fragments tagged "CommIndexFragment" for all
 * posts and "CommChildFragment" for one category. openTab, list and titles find those lists and
 * read their post titles, and withHair loads both. The tests cover choosing a category, the
 * logged-out create prompt, counts returned from a post's detail, taps on header and footer rows,
 * the ad carousels' executors, and load-more after a failure or an offline refresh. Some tests
 * edit the server's data in place through server.app() before the app requests it.
 */
package com.bravanor.greatmaster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.activity.CommDetailActivity;
import com.bravanor.greatmaster.activity.CommDetailActivityTest;
import com.bravanor.greatmaster.activity.MainFragmentActivity;
import com.bravanor.greatmaster.ServerTest;

import standin.AppRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest extends ServerTest {

	public static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		// Skips header and footer views by index: with one header, one footer and 12 adapter
		// items, indexes 1 through 10 are read.
		for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
			// Each row is built fresh with no convertView, so rows scrolled off screen are read
			// too.
			out.add(((TextView) a.getView(i, null, lv).findViewById(R.id.comm_lv_item_title)).getText().toString());
		}
		return out;
	}

	public static Fragment openTab(FragmentActivity main) {
		((RadioButton) main.findViewById(R.id.rb_community)).performClick();
		// Idling the main looper runs the tab switch's fragment transaction before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag("comm");
	}

	public static ListView list(Fragment comm, String tag) {
		// findFragmentByTag gives null until the child fragment is added, and getView then throws.
		// Callers idle or wait first.
		return (ListView) comm.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.comm_index_lv);
	}

	@Test
	public void tabListsPostsAndPopupCategoryListsOnlyIt() {
		FragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		Fragment comm = openTab(main);
		ListView index = list(comm, "CommIndexFragment");
		Waiter.waitFor(() -> titles(index).size() > 0);
		assertEquals(10, titles(index).size());
		assertEquals("夏季流行发型", titles(index).get(0));

		comm.getView().findViewById(R.id.title_left_iv).performClick();
		// Robolectric records the latest popup shown anywhere in the application.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView types = (ListView) popup.getContentView().findViewById(R.id.popu_lv);
		int pos = -1;
		for (int i = 0; i < types.getCount(); i++) {
			// Builds each popup row to find the one with that text; pos stays -1 if none matches.
			if (((TextView) types.getAdapter().getView(i, null, types)).getText().equals("美容心得")) pos = i;
		}
		types.performItemClick(null, pos, pos);
		// Idling adds the category fragment before list looks it up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView child = list(comm, "CommChildFragment");
		Waiter.waitFor(() -> titles(child).size() > 0);
		assertEquals(Arrays.asList("敏感肌怎么护理", "防晒选择", "卸妆小技巧"), titles(child));
		assertEquals("美容心得", ((TextView) comm.getView().findViewById(R.id.title_center)).getText());
	}

	@Test
	public void loggedOutTheCreatePostButtonShowsTheLogInPrompt() {
		FragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		openTab(main).getView().findViewById(R.id.title_right_iv).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals(main.getString(R.string.toLogin), shadowOf(prompt).getMessage().toString());
		// With no login, the tap only shows the prompt and starts no screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aPostOpensItsDetailAndTheNewCountsComeBackToItsRow() {
		// Saves a login for member 3 through CommDetailActivityTest before the main screen
		// launches.
		CommDetailActivityTest.login("3", "张造型");
		FragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		ListView index = list(openTab(main), "CommIndexFragment");
		Waiter.waitFor(() -> titles(index).size() > 0);
		// getChildAt counts from the first visible row, so position 2 maps to child 2 -
		// firstVisible. With the list at its top, that is child 2.
		index.performItemClick(index.getChildAt(2 - index.getFirstVisiblePosition()), 2, 2);
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals("p1", it.getStringExtra("commId"));
		CommDetailActivity d = Robolectric.buildActivity(CommDetailActivity.class, it).setup().get();
		Waiter.waitFor(() -> text(d.findViewById(R.id.comm_lv_item_goodIv)).equals("1"));
		d.findViewById(R.id.comm_lv_item_goodIv).performClick();
		Waiter.waitFor(() -> text(d.findViewById(R.id.comm_lv_item_goodIv)).equals("2"));
		d.onBackPressed();
		// Robolectric delivers no result by itself, so the detail's result code and data go to the
		// main screen by hand; the row must then show 2.
		shadowOf(main).receiveResult(it, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals("2", text(index.getChildAt(2 - index.getFirstVisiblePosition()).findViewById(R.id.comm_lv_item_goodIv)));
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The community tab with the index loaded, and the hair category's list loaded beside it. */
	static CommunityFragment withHair(FragmentActivity main) {
		CommunityFragment comm = (CommunityFragment) openTab(main);
		Waiter.waitFor(() -> titles(list(comm, "CommIndexFragment")).size() > 0);
		// Asks CommunityFragment for the "hair" category; idling then runs the transaction that
		// adds it.
		comm.getFragment("hair");
		shadowOf(Looper.getMainLooper()).idle();
		Waiter.waitFor(() -> titles(list(comm, "CommChildFragment")).size() > 0);
		return comm;
	}

	static ScheduledExecutorService carousel(Fragment f) throws Exception {
		// getDeclaredField searches only the fragment's own class, so that class itself must
		// declare scheduledExecutorService.
		java.lang.reflect.Field e = f.getClass().getDeclaredField("scheduledExecutorService");
		e.setAccessible(true);
		return (ScheduledExecutorService) e.get(f);
	}

	@Test
	public void tappingAHeaderOrTheFooterOfThePostListsOpensNothing() {
		FragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		CommunityFragment comm = withHair(main);
		for (ListView lv : new ListView[] { list(comm, "CommIndexFragment"), list(comm, "CommChildFragment") }) {
			// Positions 0, 1 and the last are used as header and footer positions in both lists;
			// none may start a screen.
			for (int pos : new int[] { 0, 1, lv.getCount() - 1 }) {
				lv.performItemClick(null, pos, pos);
			}
		}
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theAdCarouselsRestartWhenAdsComeBackAndStopWithTheApp() throws Exception {
		ActivityController<MainFragmentActivity> app = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		CommunityFragment comm = withHair(app.get());
		Fragment index = comm.getChildFragmentManager().findFragmentByTag("CommIndexFragment");
		CommChildFragment child = (CommChildFragment) comm.getChildFragmentManager().findFragmentByTag("CommChildFragment");
		// Reflects into AppRoutes' private "db" map for this server and takes its "adverts" list,
		// so edits show in the next response.
		java.lang.reflect.Field db = AppRoutes.class.getDeclaredField("db");
		db.setAccessible(true);
		List<Object> ads = (List<Object>) ((Map<String, Object>) db.get(server.app())).get("adverts");
		// Removing the second ad and refreshing must shut the child's carousel. A shut-down
		// executor can never run again, so after the ad returns, a not-shut-down field means a new
		// executor was installed.
		Object ad = ads.remove(1);
		child.onRefresh();
		Waiter.waitFor(() -> carouselShutDown(child));
		ads.add(ad);
		child.onRefresh();
		Waiter.waitFor(() -> !carouselShutDown(child));
		// Destroying the app must shut down both fragments' executors.
		app.destroy();
		assertTrue(carousel(index).isShutdown());
		assertTrue(carousel(child).isShutdown());
	}

	private static boolean carouselShutDown(Fragment f) {
		try {
			// Wraps reflection failures in AssertionError so the check fits in a lambda without a
			// throws clause.
			return carousel(f).isShutdown();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aFailedLoadMoreOfACategoryIsLoadedByTheNextOne() throws Exception {
		// Puts every post in "hair", so the category has more than ten posts and a second page.
		for (Map<String, Object> p : server.app().table("posts")) p.put("typeId", "hair");
		FragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		ListView child = list(withHair(main), "CommChildFragment");
		Waiter.waitFor(() -> titles(child).size() == 10);
		server.stop();
		child.findViewById(R.id.waterdroplistview_footer_content).performClick();
		// The progress bar hides once the failed load-more has ended.
		Waiter.waitFor(() -> child.findViewById(R.id.waterdroplistview_footer_progressbar).getVisibility() == View.GONE);
		server = StandInServer.startAsProxy();
		// The restarted server is a separate instance, so its posts get the same change.
		for (Map<String, Object> p : server.app().table("posts")) p.put("typeId", "hair");
		child.findViewById(R.id.waterdroplistview_footer_content).performClick();
		// Eleven rows mean the retry fetched page two after the failure.
		Waiter.waitFor(() -> titles(child).size() == 11);
	}

	@Test
	public void anOfflineRefreshLeavesTheNextLoadMoreOnTheNextPage() {
		FragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		CommunityFragment comm = (CommunityFragment) openTab(main);
		ListView index = list(comm, "CommIndexFragment");
		Waiter.waitFor(() -> titles(index).size() == 10);
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
		// The current network info is kept so it can be restored after the offline refresh.
		NetworkInfo connected = main.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		// The refresh runs with no active network; the network is restored before the load-more so
		// that request can go through.
		network.setActiveNetworkInfo(null);
		((CommIndexFragment) comm.getChildFragmentManager().findFragmentByTag("CommIndexFragment")).onRefresh();
		network.setActiveNetworkInfo(connected);
		index.findViewById(R.id.waterdroplistview_footer_content).performClick();
		Waiter.waitFor(() -> titles(index).size() > 10);
		// Exactly eleven: after the offline refresh, load-more fetched page two once, adding one
		// row.
		assertEquals(11, titles(index).size());
	}
}
