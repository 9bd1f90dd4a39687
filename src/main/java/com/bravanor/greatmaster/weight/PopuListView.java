/*
 * Measures every row at its natural width, then fixes its own width to the widest row plus
 * horizontal padding; height follows the parent's spec. Example: rows 80, 120 and 95px wide with
 * 8px padding on each side give an exact width of 136.
 */
package com.bravanor.greatmaster.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/** ListView for a wrap-content popup: as wide as its widest row. */
public class PopuListView extends ListView {

	public PopuListView(Context context) {
		super(context);
	}

	public PopuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		ListAdapter adapter = getAdapter();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, this);
				row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				width = Math.max(width, row.getMeasuredWidth());
			}
		}
		width += getPaddingLeft() + getPaddingRight();
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
	}
}
