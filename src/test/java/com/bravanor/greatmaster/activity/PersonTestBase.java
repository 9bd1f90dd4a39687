/*
 * Person-area tests share these helpers. They seed saved login values, launch screens under
 * Robolectric, follow the intents the app starts, tap and type into views, and read lists back as
 * text. Tests usually call fromTab, which chains loggedIn, personTab and next so that the screen
 * under test opens from the main tab the way the app opens it. The recursive view search in find
 * underlies sheet, list and rows, while toast and waitRows repeat their checks through
 * Waiter.waitFor.
 */
package com.bravanor.greatmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.ServerTest;

/** Helpers of the person area's tests: the stand-in server, a member who logged in earlier (member 1, 王师傅), taps and reading. */
public abstract class PersonTestBase extends ServerTest {
	/**
	 * The application context from Robolectric; every saved value and built intent goes through
	 * it.
	 */
	final Context CTX = RuntimeEnvironment.getApplication();

	// ---- helpers: a user who logged in earlier, taps, typing, reading the screen

	void loggedIn() {
		// Writes the keys "id", "memberName" and "phone" through Tools.saveString, so a screen
		// launched afterwards finds member 1 already stored.
		Tools.saveString(CTX, "id", "1");
		Tools.saveString(CTX, "memberName", "王师傅");
		Tools.saveString(CTX, "phone", "13800000001");
	}

	static <T extends Activity> T launch(Class<T> c, Intent it) {
		// setup() drives create, start and resume, so the returned activity is already visible.
		T a = Robolectric.buildActivity(c, it).setup().get();
		// Robolectric answers getCurrentFocus() only from what it is told; tell it the view that has the focus
		shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
		return a;
	}

	Intent with(Class<?> c, String... extras) {
		Intent it = new Intent(CTX, c);
		// Extras are read as key/value pairs: with(c, "a", "1", "b", "2") puts a=1 and b=2. An odd
		// count throws ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < extras.length; i += 2) it.putExtra(extras[i], extras[i + 1]);
		return it;
	}

	/** The screen the last tap opened, started from the intent the app built. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		// Peeking lets the class check run without consuming the intent; the get below then takes
		// that same intent off the queue.
		Intent it = shadowOf(from).peekNextStartedActivity();
		assertEquals(c.getName(), it.getComponent().getClassName());
		return launch(c, shadowOf(from).getNextStartedActivity());
	}

	/** Hands the result of a screen opened for a result back to its caller. */
	static void back(Activity caller, Intent request, Activity opened) {
		// Feeds the opened screen's result code and data into the caller's onActivityResult, as if
		// the opened screen had finished.
		shadowOf(caller).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void toast(String s) {
		Waiter.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the entry of the open ActionSheet that reads s. */
	static void sheet(String s) {
		// Searches the latest dialog's window; get(0) throws if no TextView has exactly that text.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof TextView
				&& s.equals(((TextView) v).getText().toString())).get(0).performClick();
	}

	static List<View> find(View v, java.util.function.Predicate<View> p) {
		List<View> out = new ArrayList<>();
		// Pre-order depth-first, so a parent comes before its children and index 0 is the
		// outermost match.
		if (p.test(v)) out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), p));
		}
		return out;
	}

	static ListView list(Activity a, int id, int n) {
		// n picks among views sharing the id in tree order, so n = 1 is the second list with that
		// id.
		return (ListView) find(a.getWindow().getDecorView(), v -> v.getId() == id).get(n);
	}

	/** The visible texts of a list's data rows, "|"-separated. */
	static String rows(ListView lv) {
		StringBuilder sb = new StringBuilder();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Header and footer positions are skipped, so only the adapter's data rows count.
			if (a.getItemViewType(i) == AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) continue;
			// Each row view is built fresh with a null convertView, and only visible TextViews
			// count, each followed by '|'. Rows with texts A,B and C give "A|B|C|".
			for (View t : find(a.getView(i, null, lv), v -> v instanceof TextView && v.getVisibility() == View.VISIBLE)) {
				sb.append(((TextView) t).getText()).append('|');
			}
		}
		return sb.toString();
	}

	static String waitRows(ListView lv, String... expected) {
		Waiter.waitFor(() -> {
			String r = rows(lv);
			// This is a substring check: every expected text must appear somewhere, in any order.
			for (String e : expected) if (!r.contains(e)) return false;
			return true;
		});
		// Reads again after the wait, so the caller gets the rows as they stood once the condition
		// held.
		return rows(lv);
	}

	static void clickRow(ListView lv, int position) {
		// The position doubles as the id, and the row view is built fresh rather than taken from
		// the screen.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/** The person tab of the running app. */
	MainFragmentActivity personTab() {
		MainFragmentActivity main = launch(MainFragmentActivity.class, new Intent(CTX, MainFragmentActivity.class));
		// rb_grzx selects the person tab; its pending fragment transaction must run before that
		// tab's rows can be found.
		tap(main, R.id.rb_grzx);
		main.getSupportFragmentManager().executePendingTransactions();
		return main;
	}

	/** Opens a row of the person tab, logged in as member 1. */
	<T extends Activity> T fromTab(int row, Class<T> c) {
		loggedIn();
		MainFragmentActivity main = personTab();
		tap(main, row);
		// next asserts that the tapped row started c before it launches it.
		return next(main, c);
	}
}
