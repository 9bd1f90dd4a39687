/*
 * Replaces the height limit with the largest size a measure spec can carry, in AT_MOST mode. The
 * value is Integer.MAX_VALUE shifted right by two, because the top two bits hold the mode. The
 * grid therefore measures every row and reports their full height.
 */
package com.bravanor.greatmaster.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView that shows all its rows, for use inside a scrolling view. */
public class MyGridview extends GridView {

	public MyGridview(Context context) {
		super(context);
	}

	public MyGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
