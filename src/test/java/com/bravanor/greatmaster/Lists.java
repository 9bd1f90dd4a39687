/*
 * Helpers for reading a WaterDropListView under Robolectric. loaded waits until a list has real
 * rows, texts reads one text view from each row, and pull sends a drag gesture down from the
 * list's top. The index range in texts relies on the adapter counting the refresh header at
 * position 0 and a footer at the last position.
 */
package com.bravanor.greatmaster;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** Reads a WaterDropListView as the screen shows it: its rows between the refresh header and the footer. */
public class Lists {
	/** Waits until the list with this id has its first page, and returns it. */
	public static ListView loaded(Activity activity, int listId) {
		return loaded(activity.getWindow().getDecorView(), listId);
	}

	public static ListView loaded(View root, int listId) {
		Waiter.waitFor(() -> {
			ListView list = (ListView) root.findViewById(listId);
			// The count must be above 2 because the header and footer are counted too, so any
			// count above 2 means at least one row.
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 2;
		});
		return (ListView) root.findViewById(listId);
	}

	/** The text of view textId in each row. */
	public static List<String> texts(ListView list, int textId) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// Starts at 1 and stops before the last position, which skips the header and the footer.
		for (int i = 1; i < a.getCount() - 1; i++) {
			out.add(((TextView) a.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return out;
	}

	/** A finger drawn down the screen from the list's top, in a finger's small steps. */
	public static void pull(Activity a, ListView list) {
		int[] at = new int[2];
		list.getLocationInWindow(at);
		// The drag starts 20 px in from the list's left edge and 10 px below its top, in window
		// coordinates.
		int x = at[0] + 20, y = at[1] + 10;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Forty moves of 5 px, each 5 ms apart, carry the finger 200 px down before the up event
		// at 205 ms.
		for (int dy = 5; dy <= 200; dy += 5) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 205, MotionEvent.ACTION_UP, x, y + 200, 0));
	}
}
