/*
 * Renders the comment list under a community post, one row per comment. Each row shows the
 * author's avatar, name, sex icon, time and floor number, plus a label marking the post's own
 * author. Under it go the replies to that comment as tappable text lines. Clicks on the reply icon
 * and on reply lines go to an OnClickViewListener as a (comment position, reply index) pair.
 * Avatar clicks open MyInfoActivity. setPosterId has to be called before rows are bound, since
 * getView compares each comment's author with it.
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.activity.MyInfoActivity;
import com.bravanor.greatmaster.listeners.OnClickViewListener;
import com.bravanor.greatmaster.model.CommunityDetailModel;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;

import java.util.List;

/**
 * @ClassName: CommDetailAdapter
 * @Description: 圈子详情回复列表的适配器
 */

public class CommDetailAdapter extends BaseAdapter {

	private Context ctx;
	private List<CommunityDetailModel.CommunityDetailData.CommunityDetailCommentVos> data;
	private LayoutInflater inflater;
	private int layout;
	/**
	 * Receives onClickView(commentPosition, replyIndex). A replyIndex of -1 means the comment
	 * itself was tapped, and 0 or more is the reply's order within that comment.
	 */
	private OnClickViewListener clickViewListener;
	/**
	 * Id of the post's author, used to decide whether a comment row shows the author label.
	 */
	private String posterId;

	public CommDetailAdapter(Context ctx, int layout, List<CommunityDetailModel.CommunityDetailData.CommunityDetailCommentVos> commentVOs, OnClickViewListener clickViewListener) {
		this.ctx = ctx;
		this.layout = layout;
		data = commentVOs;
		inflater = LayoutInflater.from(ctx);
		this.clickViewListener = clickViewListener;
	}

	public void setPosterId(String posterId) {
		this.posterId = posterId;
	}

	@Override
	public int getCount() {
		// A null comment list is shown as empty.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.comm_user_header_uIcon_iv);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.comm_user_header_sex_iv);
			holder.tv_content = (TextView) convertView.findViewById(R.id.comm_detail_item_content_tv);
			holder.tv_floor = (TextView) convertView.findViewById(R.id.comm_user_header_floor_tv);
			holder.tv_level = (TextView) convertView.findViewById(R.id.comm_user_header_uLevel_tv);
			holder.tv_time = (TextView) convertView.findViewById(R.id.comm_user_item_time_tv);
			// Time is made visible once at inflation; the shared header layout may hide it by
			// default.
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.comm_user_header_uName_tv);
			holder.replysLay = (LinearLayout) convertView.findViewById(R.id.comm_detail_item_replys_layout);
			holder.iv_replay = (ImageView) convertView.findViewById(R.id.comm_user_header_reply_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommunityDetailModel.CommunityDetailData.CommunityDetailCommentVos commentVos = data.get(position);

		MyApplication.imageLoader.displayImage(commentVos.getCommentPicture(), holder.iv_icon, MyApplication.options, null);
		holder.iv_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ctx, MyInfoActivity.class);
				it.putExtra("memberId", data.get(position).getMemberId());
				ctx.startActivity(it);
			}
		});

		String name;
		// Both a null and an empty member name fall back to the default_nick string.
		if (!Tools.isEmpty(commentVos.getMemberName())) {
			name = commentVos.getMemberName();
		} else {
			name = ctx.getString(R.string.default_nick);
		}
		holder.tv_userName.setText(name);
		holder.tv_content.setText(commentVos.getContents());
		// A commentsex of 0 gets the boy icon; any other value gets the girl icon.
		int sexId = commentVos.getCommentsex() == 0 ? R.drawable.icon_boy : R.drawable.icon_girl;
		holder.iv_sex.setImageResource(sexId);
		holder.tv_time.setText(Tools.getTime(commentVos.getCommenttime()));

		// Both ids are trimmed so surrounding whitespace does not stop a match. The tv_level view
		// is visible only on comments written by the poster.
		if (commentVos.getMemberId().trim().equals(posterId.trim())) {
			holder.tv_level.setVisibility(View.VISIBLE);
		} else {
			holder.tv_level.setVisibility(View.GONE);
		}
		holder.tv_floor.setVisibility(View.VISIBLE);
		// Floors are 1-based by list order, so the first comment reads "第1楼" and the tenth "第10楼".
		int floor = position + 1;
		holder.tv_floor.setText("第" + floor + "楼");
		holder.iv_replay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickViewListener.onClickView(position, -1);
			}
		});
		// Recycled rows keep the replies of the comment they showed before, so the container is
		// cleared before rebuilding.
		holder.replysLay.removeAllViews();

		if (commentVos.getReplyList() != null) {
			List<CommunityDetailModel.CommunityDetailData.CommunityDetailCommentVos.CommunityDetailRelyList> relyLists = commentVos.getReplyList();
			int len = relyLists.size();
			if (len > 0) {
				holder.replysLay.setVisibility(View.VISIBLE);
				for (CommunityDetailModel.CommunityDetailData.CommunityDetailCommentVos.CommunityDetailRelyList replay : relyLists) {
					setReply(position, commentVos, replay, holder.replysLay);
				}
			} else {
				holder.replysLay.setVisibility(View.GONE);
			}
		} else {
			holder.replysLay.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Builds one TextView per reply, reading "name 回复 target: content" with the names and text in
	 * different colors. The view is appended to the comment's reply container, and a click reports
	 * its index.
	 */
	public void setReply(final int position,
							CommunityDetailModel.CommunityDetailData.CommunityDetailCommentVos commentVos,
                         CommunityDetailModel.CommunityDetailData.CommunityDetailCommentVos.CommunityDetailRelyList replayModle, LinearLayout ly_replys) {
		TextView tv = new TextView(ctx);

		String name = replayModle.getMemberName1();
		String returnName = replayModle.getMemberName2();
		String content = replayModle.getReplyContent();
		String commentName = commentVos.getMemberName();
		// Only a null replier name gets the default; an empty string is shown as is.
		if (name == null) {
			name = ctx.getString(R.string.default_nick);
		}
		// When the reply has no target name, it is treated as answering the comment's author. If
		// that name is also empty, the default nick is used.
		if (Tools.isEmpty(returnName) && !Tools.isEmpty(commentName)) {
			returnName = commentName;
		} else if (Tools.isEmpty(returnName) && Tools.isEmpty(commentName)) {
			returnName = ctx.getString(R.string.default_nick);
		}
		if (content == null) {
			content = "";
		}
		// The four pieces and four colors pair up by index, so both arrays must stay the same
		// length and order.
		SpannableStringBuilder style = Tools.setTextDifferent(ctx, new String[]{name, "回复", returnName, ": " + content},
				new int[]{R.color.find_name, R.color.dark, R.color.find_name, R.color.dark});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 5;
		tv.setLayoutParams(params);
		tv.setText(style);
		ly_replys.addView(tv);
		// The container is emptied before replies are added in list order, so this child index
		// equals the reply's position in getReplyList(). For example, the third reply reports
		// index 2.
		final int index = ly_replys.indexOfChild(tv);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickViewListener.onClickView(position, index);
			}
		});
	}

	class ViewHolder {
		ImageView iv_icon, iv_replay, iv_sex;
		TextView tv_userName, tv_floor, tv_content, tv_time, tv_level;
		LinearLayout replysLay;
	}

}
