package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravanor.greatmaster.R;

import java.util.List;
import java.util.Map;

/** Grid of kinds, each cell showing the map's "typeName". */
public class KindGridAdapter extends BaseAdapter {

	private int layoutId;
	private Context ctx;
	private List<Map<String, String>> data;

	public KindGridAdapter(int layoutId, Context ctx, List<Map<String, String>> data) {
		this.layoutId = layoutId;
		this.ctx = ctx;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(layoutId, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_type)).setText(data.get(position).get("typeName"));
		return convertView;
	}
}
