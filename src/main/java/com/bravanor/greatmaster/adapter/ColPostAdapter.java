/*
 * Fills rows for a list of collected community posts. Each row shows title, counts, tag, poster
 * name, poster avatar and a strip of post pictures. The caller supplies the row layout, which must
 * contain the ids looked up in getView. Rows are recycled through a view holder. Each bind
 * rebuilds the picture strip and re-attaches an avatar click that opens MyInfoActivity for the
 * post's author.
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
import com.bravanor.greatmaster.model.CommunityDetailModel;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.CircleImageView;

import java.util.List;

/**
 * @ClassName: ColPostAdapter
 * @Description: 收藏的帖子列表适配器
 */

public class ColPostAdapter extends BaseAdapter {

	private Context ctx;
	private List<CommunityDetailModel.CommunityDetailData> data;
	/**
	 * Layout resource inflated for every new row; it has to provide all the col_post_* and col_*
	 * views the holder reads.
	 */
	private int layoutId;

	public ColPostAdapter(Context ctx, int layoutId, List<CommunityDetailModel.CommunityDetailData> data) {
		this.ctx = ctx;
		this.layoutId = layoutId;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty rather than failing.
		return data == null ? 0 : data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(ctx);
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the layout's own layout params
			// apply while the ListView still adds the row itself.
			convertView = inflater.inflate(layoutId, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.col_post_title_tv);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.col_post_name);
			viewHolder.tvComm = (TextView) convertView.findViewById(R.id.col_comm_tv);
			viewHolder.tvTag = (TextView) convertView.findViewById(R.id.col_post_tag_tv);
			viewHolder.tvFocus = (TextView) convertView.findViewById(R.id.col_focus_tv);
			viewHolder.tvGood = (TextView) convertView.findViewById(R.id.col_good_tv);
			viewHolder.ivHeader = (CircleImageView) convertView.findViewById(R.id.col_post_header_iv);
			viewHolder.imgLinear = (LinearLayout) convertView.findViewById(R.id.col_post_img_linear);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommunityDetailModel.CommunityDetailData postData = data.get(position);
		viewHolder.tvTitle.setText(postData.getTitle());
		viewHolder.tvComm.setText(postData.getCommentCount() + "");
		viewHolder.tvFocus.setText(postData.getCollectCount() + "");
		viewHolder.tvGood.setText(postData.getLikeCount() + "");
		viewHolder.tvName.setText(postData.getPosterName());
		viewHolder.tvTag.setText(postData.getType());

		// A recycled row still holds the previous post's images, so the strip is emptied before
		// new ones are added.
		viewHolder.imgLinear.removeAllViews();
		// Tools.getPicList splits the post's picture field into one URL per image. For example,
		// three URLs give three ImageViews from img_lay, while none hides the strip entirely with
		// GONE.
		List<String> picStrs = Tools.getPicList(postData.getPicture());
		viewHolder.imgLinear.removeAllViews();
		int len = picStrs.size();
		if (len > 0) {
			viewHolder.imgLinear.setVisibility(View.VISIBLE);
			for (String s : picStrs) {
				ImageView iv = (ImageView) inflater.inflate(R.layout.img_lay, viewHolder.imgLinear, false);
				viewHolder.imgLinear.addView(iv);
				MyApplication.imageLoader.displayImage(s, iv, MyApplication.options, null);
			}
		} else {
			viewHolder.imgLinear.setVisibility(View.GONE);
		}

		MyApplication.imageLoader.displayImage(postData.getPsoterPicture(), viewHolder.ivHeader, MyApplication.options,
				null);
		// The listener is set again on every bind so the captured position belongs to the row's
		// current post, not to the post it showed before recycling.
		viewHolder.ivHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ctx, MyInfoActivity.class);
				it.putExtra("memberId", data.get(position).getPostertId());
				ctx.startActivity(it);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle, tvName, tvComm, tvTag, tvFocus, tvGood;
		CircleImageView ivHeader;
		LinearLayout imgLinear;
	}
}
