/*
 * Binds a list of community posts to list rows. Each row shows the poster's avatar, name, title,
 * content, time, the comment, collect and like counts, and a strip of post images. getView
 * inflates the constructor's layout only when the ListView offers no recycled row. It caches the
 * children in a ViewHolder stored as the row's tag, then rebinds every field from the post at that
 * position. Tapping the avatar opens MyInfoActivity with the poster's id under "memberId".
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.activity.MyInfoActivity;
import com.bravanor.greatmaster.model.CommListModle;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.CircleImageView;

import java.util.List;

public class CommIndexLvAdapter extends BaseAdapter{
	
	/**
	 * Backing list. It may be null, in which case getCount reports no rows. It is kept by
	 * reference, so a caller that changes it must call notifyDataSetChanged.
	 */
	private List<CommListModle> data;
	private LayoutInflater inflater;
	private int layoutId;
	private Context context;
	
	public CommIndexLvAdapter(Context ctx,int layoutId,List<CommListModle> data){
		this.layoutId = layoutId;
		this.data = data;
		inflater = LayoutInflater.from(ctx);
		context = ctx;
	}
	
	@Override
	public int getCount() {
		return (data==null)?0:data.size();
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
	public View getView(final int position, View convertView,ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// The row is inflated against parent with attachToRoot false, so it gets the list's
			// layout params while the ListView adds the row itself.
			convertView = inflater.inflate(layoutId, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.headerIv = (CircleImageView) convertView.findViewById(R.id.comm_lv_item_uIcon);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.comm_lv_item_uName);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.comm_lv_item_title);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.comm_lv_item_content);
			viewHolder.picLinear = (LinearLayout) convertView.findViewById(R.id.comm_lv_item_gridview);
			viewHolder.commTv = (TextView) convertView.findViewById(R.id.comm_lv_item_comIv);
			viewHolder.collTv = (TextView) convertView.findViewById(R.id.comm_lv_item_collectIv);
			viewHolder.goodTv = (TextView) convertView.findViewById(R.id.comm_lv_item_goodIv);
			convertView.setTag(viewHolder);
			
			// This lookup runs after setTag and still takes effect, because the tag holds this
			// same holder object.
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.comm_lv_item_time);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CommListModle listModle = data .get(position);
		
		MyApplication.imageLoader.displayImage(listModle.getPsoterPicture(), viewHolder.headerIv, MyApplication.options, null);
		// A new listener is set on every bind, so a recycled avatar opens the poster of the row
		// now shown, not the one the view was first built for.
		viewHolder.headerIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, MyInfoActivity.class);
				it.putExtra("memberId", data.get(position).getPostertId());
				context.startActivity(it);
			}
		});
		
		// Without a poster name the row falls back to the default_nick string.
		if (Tools.isEmpty(listModle.getPosterName())) {
			viewHolder.nameTv.setText(context.getResources().getString(R.string.default_nick));
		}else {
			viewHolder.nameTv.setText(listModle.getPosterName());
		}
		
		viewHolder.titleTv.setText(listModle.getTitle());
		viewHolder.contentTv.setText(listModle.getContent());
		// The counts go through StringBuilder so that setText receives text. A bare int would
		// select TextView.setText(int), which treats it as a string resource id. A collect count
		// of 5 shows "5".
		viewHolder.collTv.setText(new StringBuilder().append(listModle.getCollectCount()).toString());
		viewHolder.goodTv.setText(new StringBuilder().append(listModle.getLikeCount()).toString());
		
		//  时间
		viewHolder.timeTv.setText(Tools.getTime(listModle.getPostTime()));
		viewHolder.commTv.setText(new StringBuilder().append(listModle.getCommentCount()).toString());
		
		
		// 取得 图片String -->转换成List集合
		List<String> picStrs = Tools.getPicList(listModle.getPicture());
		
		// Clearing first matters because rows are recycled. Without it, a row that showed 3 images
		// and is reused for a post with 2 would show 5.
		viewHolder.picLinear.removeAllViews();
		
		int len = picStrs.size();
		
		// With zero images the strip is set to GONE and takes no space. The VISIBLE branch undoes
		// that on a recycled row that was hidden before.
		if (len>0) {
			viewHolder.picLinear.setVisibility(View.VISIBLE);
			for (String s : picStrs) {
				// Each image gets its own ImageView from img_lay, inflated with the strip as
				// parent for its layout params and then added explicitly.
				ImageView iv = (ImageView) inflater.inflate(R.layout.img_lay, viewHolder.picLinear,false);
				viewHolder.picLinear.addView(iv);
				//为ImageView加载数据
				MyApplication.imageLoader.displayImage(s, iv, MyApplication.options, null);
			}
		}else {
			viewHolder.picLinear.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder{
		CircleImageView headerIv ;
		TextView nameTv ;
		TextView titleTv ;
		TextView contentTv ;
		LinearLayout picLinear ;
		TextView commTv ;
		TextView collTv ;
		TextView goodTv ; 
		TextView timeTv ;
	}

}
