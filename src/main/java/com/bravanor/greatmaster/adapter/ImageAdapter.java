package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.util.MyApplication;

import java.util.List;

/** Grid of pictures loaded from their URLs. */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public ImageAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.image_item, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_item);
		MyApplication.imageLoader.displayImage(mList.get(position), iv, MyApplication.options, null);
		return convertView;
	}
}
