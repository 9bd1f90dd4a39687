/*
 * Fills a list with the comments of a video detail: avatar, commenter name, formatted time and
 * text, each read from the CommentList at the row's position. Rows are inflated from comment_item
 * only when no recycled view is offered. The looked-up children are cached in a ViewHolder kept as
 * the view's tag. Tapping the avatar starts MyInfoActivity with that commenter's memberId.
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.activity.MyInfoActivity;
import com.bravanor.greatmaster.model.VideoDetailsModel;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<VideoDetailsModel.CommentList> mList;
	
	public CommentAdapter(Context context , List<VideoDetailsModel.CommentList> list) {
		mContext = context;
		mList = list;
	}
	@Override
	public int getCount() {
		// The list must be non-null here, since size() is called on it directly.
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
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		if (converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(mContext).inflate(R.layout.comment_item, null);
			holder.comment_img = (CircleImageView)converView.findViewById(R.id.comment_img);
			holder.comment_name = (TextView)converView.findViewById(R.id.comment_name);
			holder.comment_time = (TextView)converView.findViewById(R.id.comment_time);
			holder.comment_content = (TextView)converView.findViewById(R.id.comment_content);
			converView.setTag(holder);
		}else {
			holder = (ViewHolder)converView.getTag();
		}
		MyApplication.imageLoader.displayImage(mList.get(position).getCommentpicture(), holder.comment_img, MyApplication.options, null);
		// The listener is set again on each bind because the holder's image view is reused across
		// positions. The final position captured here is the row currently bound.
		holder.comment_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyInfoActivity.class);
				intent.putExtra("memberId", mList.get(position).getMemberId());
				mContext.startActivity(intent);
			}
		});
		holder.comment_name.setText(mList.get(position).getMemberName());
		// Tools.getTime turns the stored comment time into display text, the same helper the post
		// list uses for post times.
		holder.comment_time.setText(Tools.getTime(mList.get(position).getCommentTime()));
		holder.comment_content.setText(mList.get(position).getVcontent());
		return converView;
	}
	
	class ViewHolder {
		CircleImageView comment_img;
		TextView comment_name;
		TextView comment_time;
		TextView comment_content;
	}
}
