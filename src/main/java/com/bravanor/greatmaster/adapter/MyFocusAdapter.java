/*
 * Lists the members the user follows, each row with a name, an optional second line and an avatar.
 * Rows are inflated from the constructor's layout id and reused, but there is no ViewHolder: the
 * three child views are looked up with findViewById on every bind. A null list yields zero rows.
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.model.FocusModle;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.CircleImageView;

import java.util.List;

public class MyFocusAdapter extends BaseAdapter {

	private List<FocusModle.FocusDataModle> focusData ;
	private int layId;
	private LayoutInflater inflater;
	private Context ctx;

	public MyFocusAdapter(Context ctx,int layId,List<FocusModle.FocusDataModle> focusData){
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
		this.layId = layId;
		this.focusData = focusData;
	}
	
	@Override
	public int getCount() {
		return focusData==null?0:focusData.size();
	}

	@Override
	public Object getItem(int position) {
		return focusData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With attachToRoot false the ListView adds the row itself, and parent only supplies
			// the layout params.
			convertView = inflater.inflate(layId, parent, false);
		}
		
		FocusModle.FocusDataModle focusDataModle = focusData.get(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.myFocus_name_tv);
		TextView tvLevel = (TextView) convertView.findViewById(R.id.myFocus_level_tv);
		
		tvName.setText(focusDataModle.getMemberName());
		
		// Empty content hides the second line with GONE. The VISIBLE branch is needed because a
		// recycled row may have been hidden for an earlier member.
		if (Tools.isEmpty(focusDataModle.getContent())) {
			tvLevel.setVisibility(View.GONE);
		}else {
			tvLevel.setVisibility(View.VISIBLE);
			tvLevel.setText(focusDataModle.getContent());
		}
		
		CircleImageView headeIv = (CircleImageView) convertView.findViewById(R.id.myFocus_header_iv);
		MyApplication.imageLoader.displayImage(focusDataModle.getPicture(), headeIv, MyApplication.options, null);
		
		return convertView;
	}
}
