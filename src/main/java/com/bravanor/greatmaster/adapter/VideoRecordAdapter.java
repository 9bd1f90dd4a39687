package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.model.VideoRecordModel;
import com.bravanor.greatmaster.util.Tools;

import java.util.List;

/** Rows of watched or collected videos: title and date. */
public class VideoRecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<VideoRecordModel.RecordData> mList;

	public VideoRecordAdapter(Context context, List<VideoRecordModel.RecordData> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_record_item, parent, false);
		}
		VideoRecordModel.RecordData data = mList.get(position);
		((TextView) convertView.findViewById(R.id.record_title)).setText(data.getTitle());
		((TextView) convertView.findViewById(R.id.record_lebal)).setText(Tools.strToStr(data.getVideoTime(), "yyyy-MM-dd"));
		return convertView;
	}
}
