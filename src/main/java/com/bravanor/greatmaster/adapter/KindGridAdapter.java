/*
 * Binds each map's typeName to tv_type; the constructor takes the layout id first, unlike
 * CommonAdapter's.
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bravanor.greatmaster.R;

import java.util.List;
import java.util.Map;

/** Grid of kinds, each cell showing the map's "typeName". */
public class KindGridAdapter extends CommonAdapter<Map<String, String>> {

	public KindGridAdapter(int layoutId, Context ctx, List<Map<String, String>> data) {
		super(ctx, data, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, Map<String, String> item) {
		((TextView) helper.getView(R.id.tv_type)).setText(item.get("typeName"));
	}
}
