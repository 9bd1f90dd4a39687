/*
 * Lists the user's own posts with title, type, a month-day date and a label telling whether the
 * post has pictures. Views are cached in a ViewHolder tagged on each row inflated from the
 * constructor's layout id. A null list gives zero rows.
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.model.CommunityDetailModel;
import com.bravanor.greatmaster.util.Tools;

import java.util.List;

public class MyPostAdapter extends BaseAdapter {

	private List<CommunityDetailModel.CommunityDetailData> data;
	private Context ctx;
	
	private LayoutInflater inflater;
	private int layoutId;
	
	public MyPostAdapter(List<CommunityDetailModel.CommunityDetailData>data,int layoutId,Context ctx){
		this.data = data;
		this.layoutId = layoutId;
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
	}
	
	@Override
	public int getCount() {
		return data==null?0:data.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
			holder = new ViewHolder();
			holder.tvPic = (TextView) convertView.findViewById(R.id.my_post_pic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.my_post_title);
			holder.tvType = (TextView) convertView.findViewById(R.id.my_post_type);
			holder.tyTime = (TextView) convertView.findViewById(R.id.my_post_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		CommunityDetailModel.CommunityDetailData da = this.data.get(position);
		
		holder.tvTitle.setText(da.getTitle());
		holder.tvType.setText(da.getType());
		// The pattern keeps only month and day, so a post dated 5 March shows 03-05.
		holder.tyTime.setText(Tools.strToStr(da.getPostTime(), "MM-dd"));
		
		// A post whose picture field yields an empty list is labelled with R.string.text, any
		// other with R.string.pic. Only the count of images matters here; none are loaded.
		if (Tools.getPicList(this.data.get(position).getPicture()).size()<=0) {
			holder.tvPic.setText(ctx.getString(R.string.text));
		}else {
			holder.tvPic.setText(ctx.getString(R.string.pic));
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView tvTitle;
		TextView tvType;
		TextView tyTime;
		TextView tvPic;
	}

}
