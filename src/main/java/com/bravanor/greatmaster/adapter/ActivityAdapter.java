/*
 * Binds a list of ActivityList entries to rows showing a picture, title, time, address and head
 * count. It uses the standard view-holder pattern. The first bind of a row inflates it and caches
 * its child views in a tag. Later binds of a recycled row reuse that tag and only reset the
 * contents.
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.model.ActivityModel;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.RoundedImageView;

import java.util.List;

/**
 * @ClassName: ActivityAdapter
 */

public class ActivityAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, so changes the caller makes to this list show up after
	 * notifyDataSetChanged.
	 */
	private List<ActivityModel.ActivityList> mList;

	public ActivityAdapter(Context context, List<ActivityModel.ActivityList> list) {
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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder is stored as the tag.
		if(converView==null){
			viewHolder=new ViewHolder();
			converView=LayoutInflater.from(mContext).inflate(R.layout.fragment_activity_item, null);
			viewHolder.imageView=(RoundedImageView) converView.findViewById(R.id.activity_image);
			viewHolder.title=(TextView) converView.findViewById(R.id.title);
			viewHolder.time=(TextView) converView.findViewById(R.id.time);
			viewHolder.address=(TextView) converView.findViewById(R.id.adress);
			viewHolder.people=(TextView) converView.findViewById(R.id.people);
			converView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) converView.getTag();
		}
		// The image loads asynchronously through the app-wide loader. Because it targets the
		// holder's view, a recycled row's old picture is replaced by the new request.
		MyApplication.imageLoader.displayImage(mList.get(position).getActivitypicture(), viewHolder.imageView,	MyApplication.options, null);
		viewHolder.address.setText(mList.get(position).getAddress());
		// Tools.strToStr reformats the stored activity time into the "yyyy-MM-dd HH:mm" pattern
		// before the label is prefixed.
		viewHolder.time.setText("时间："+Tools.strToStr(mList.get(position).getActivitytime(), "yyyy-MM-dd HH:mm"));
		viewHolder.people.setText("人数："+mList.get(position).getPeopleCount());
		viewHolder.title.setText(mList.get(position).getActivitytitle());
		return converView;
	}

	class ViewHolder {
		RoundedImageView imageView;
		TextView title;
		TextView time;
		TextView people;
		TextView address;
	}
}
