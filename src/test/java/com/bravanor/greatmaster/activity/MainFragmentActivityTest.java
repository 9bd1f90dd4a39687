/*
 * Robolectric tests of the main screen. It opens on the featured video tab with its banner,
 * category labels and first page of videos. Switching among the four tabs shows one tab at a time,
 * and the back key needs a second press to exit. A recreated screen keeps exactly one fragment per
 * visited tab.
 */
package com.bravanor.greatmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravanor.greatmaster.Lists;
import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest extends ServerTest {
	@Test
	public void startsOnFeaturedTabWithBannerAndFirstCategoryVideos() {
		MainFragmentActivity a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		ListView list = Lists.loaded(a, R.id.video_list);
		assertTrue(((RadioButton) a.findViewById(R.id.rb_jxsp)).isChecked());
		assertEquals(View.GONE, a.findViewById(R.id.video_load).getVisibility());
		assertEquals(2, ((ViewPager) a.findViewById(R.id.image_viewpager)).getAdapter().getCount());
		assertEquals(2, ((RadioGroup) a.findViewById(R.id.video_index_rg)).getChildCount());
		assertEquals("美发", ((TextView) a.findViewById(R.id.tv_hairdressing)).getText().toString());
		assertEquals("美容", ((TextView) a.findViewById(R.id.tv_beauty)).getText().toString());
		assertEquals("造型", ((TextView) a.findViewById(R.id.tv_sculpt)).getText().toString());
		// The first page of the video list holds ten videos.
		assertEquals(10, Lists.texts(list, R.id.tv_name).size());
		assertEquals("男士短发修剪", Lists.texts(list, R.id.tv_name).get(0));
	}

	@Test
	public void switchingTabsShowsEachTabAndBackTwiceExits() {
		MainFragmentActivity a = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		FragmentManager fm = a.getSupportFragmentManager();
		int[] tabs = { R.id.rb_community, R.id.rb_activity, R.id.rb_grzx, R.id.rb_jxsp };
		String[] tags = { "comm", "activity", "center", "Videos" };
		// Running pending transactions after each tap makes the fragment switch take effect before
		// the check.
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			a.getSupportFragmentManager().executePendingTransactions();
			for (String tag : tags) {
				Fragment f = fm.findFragmentByTag(tag);
				boolean shown = f != null && f.isAdded() && !f.isHidden();
				// Only the fragment tagged for the tapped tab may be added and not hidden; a
				// fragment never created counts as not shown.
				assertEquals(tag, tag.equals(tags[i]), shown);
			}
		}
		// The first back press only shows the exit toast, and a second press right after finishes
		// the screen.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序。", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aRecreatedScreenKeepsOneFragmentPerTab() {
		ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		Lists.loaded(c.get(), R.id.video_list);
		c.get().findViewById(R.id.rb_grzx).performClick();
		c.get().getSupportFragmentManager().executePendingTransactions();
		// Recreation restores the fragments the manager held, so the container must hold two
		// children, one for each tab visited before.
		MainFragmentActivity a = c.recreate().get();
		a.getSupportFragmentManager().executePendingTransactions();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.fragmentLayout);
		assertEquals(2, tabs.getChildCount());
		for (int tab : new int[] { R.id.rb_jxsp, R.id.rb_grzx }) {
			a.findViewById(tab).performClick();
			a.getSupportFragmentManager().executePendingTransactions();
			int shown = 0;
			// Counts the visible children; after any tab switch exactly one may be shown.
			for (int i = 0; i < tabs.getChildCount(); i++) shown += tabs.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
			assertEquals(1, shown);
		}
	}
}
