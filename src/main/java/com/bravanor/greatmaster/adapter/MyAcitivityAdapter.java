/*
 * Shows the user's activities as list rows with picture, title, time, address and head count. It
 * uses a ViewHolder so the lookups happen once per inflated fragment_activity_item view. Every
 * bind reads the MyActivityList at the position and overwrites all five fields, so recycled rows
 * keep no stale text.
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.model.MyActivityModel;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.RoundedImageView;

import java.util.List;

public class MyAcitivityAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<MyActivityModel.MyActivityList> mList;
	public MyAcitivityAdapter(Context context,List<MyActivityModel.MyActivityList> list) {
		mContext = context;
		mList = list;
	}
	@Override
	public int getCount() {
		// The list must be non-null, because size() is called on it directly.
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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(mContext).inflate(R.layout.fragment_activity_item, null);
			viewHolder.imageView = (RoundedImageView)converView.findViewById(R.id.activity_image);
			viewHolder.title = (TextView)converView.findViewById(R.id.title);
			viewHolder.time = (TextView)converView.findViewById(R.id.time);
			viewHolder.address = (TextView)converView.findViewById(R.id.adress);
			viewHolder.people = (TextView)converView.findViewById(R.id.people);
			converView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		MyApplication.imageLoader.displayImage(mList.get(position).getActivitypicture(), viewHolder.imageView, MyApplication.options, null);
		viewHolder.address.setText(mList.get(position).getAddress());
		// Tools.strToStr reformats the stored time with the pattern yyyy-MM-dd HH:mm, and the
		// result is prefixed with the label 时间 (time).
		viewHolder.time.setText("时间："+Tools.strToStr(mList.get(position).getActivitytime(), "yyyy-MM-dd HH:mm"));
		// String concatenation turns the count into text, so setText never gets a bare int. A
		// count of 12 shows 人数：12.
		viewHolder.people.setText("人数："+mList.get(position).getPeopleCount());
		viewHolder.title.setText(mList.get(position).getActivitytitle());
		return converView;
	}
	
	class ViewHolder {
		RoundedImageView imageView;
		TextView title;
		TextView time;
		TextView address;
		TextView people;
	}

}
