/*
 * Binds a list of featured video records to rows of a list view. getCount and getItem read
 * straight from the list passed to the constructor, so whoever changes that list must then call
 * notifyDataSetChanged. getView inflates a row once, keeps its child views in a ViewHolder stored
 * as the row's tag, and on every call sizes the cover image to the display width at a 16:9 ratio.
 * It then fills in the two images, the title, the date and the three counters for that position.
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.model.FeaturedVideosModel;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

	private static final String TAG = "VideoAdapter";
	private Context mContext;
	/**
	 * BeautyFragment's refresh and load-more paths clear and append to this same list object
	 * before notifying the adapter.
	 */
	private List<FeaturedVideosModel.FeaturedVideoList> mFeaturedVideoLists;
	
	public VideoAdapter(Context mContext, List<FeaturedVideosModel.FeaturedVideoList> mFeaturedVideoLists) {
		this.mContext = mContext;
		this.mFeaturedVideoLists = mFeaturedVideoLists;
	}

	@Override
	public int getCount() {
		return mFeaturedVideoLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mFeaturedVideoLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so a row's id changes when rows are inserted or removed
		// ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available; a reused row already carries its
		// ViewHolder as its tag, so the view lookups are skipped.
		if(converView==null){
			holder = new ViewHolder();
			converView = LayoutInflater.from(mContext).inflate(R.layout.fragment_video_item, null);
			holder.tv_name = (TextView) converView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) converView.findViewById(R.id.tv_time);
			holder.iv_video = (ImageView) converView.findViewById(R.id.iv_item_video);
			holder.tv_zan = (TextView) converView.findViewById(R.id.tv_zan);
			holder.tv_collect = (TextView) converView.findViewById(R.id.tv_collect);
			holder.user_headimg = (ImageView) converView.findViewById(R.id.user_headimg);
			holder.tv_comment = (TextView) converView.findViewById(R.id.tv_comment);
			converView.setTag(holder);
		}else{
			holder = (ViewHolder) converView.getTag();
		}
		
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Integer arithmetic divides before it multiplies: a width of 1080 gives 1080/16 = 67,
		// times 9 = 603 pixels high, a little under the exact 607.5.
		int width = wm.getDefaultDisplay().getWidth();
		Log.d(TAG, "width===" + width + "height+==" + width / 16 *9);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,width/16*9);
		holder.iv_video.setLayoutParams(layoutParams);
		MyApplication.imageLoader.displayImage(mFeaturedVideoLists.get(position).getPicture(), holder.iv_video, MyApplication.options,null);
		MyApplication.imageLoader.displayImage(mFeaturedVideoLists.get(position).getVideoerPicture(), holder.user_headimg, MyApplication.options,null);
		holder.tv_name.setText(mFeaturedVideoLists.get(position).getTitle());
		holder.tv_time.setText(Tools.strToStr(mFeaturedVideoLists.get(position).getVideoTime(),"yyyy-MM-dd"));
		holder.tv_zan.setText(mFeaturedVideoLists.get(position).getVlikeCount()+"");
		holder.tv_comment.setText(mFeaturedVideoLists.get(position).getCommentCount()+"");
		holder.tv_collect.setText(mFeaturedVideoLists.get(position).getVcollectCount()+"");
		
		return converView;
	}
	
	class ViewHolder{
		
		TextView tv_name;
		TextView tv_time;
		ImageView iv_video;
		TextView tv_zan;
		TextView tv_collect;
		ImageView user_headimg;
		TextView tv_comment;
		
	}

}
