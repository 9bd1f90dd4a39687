/*
 * Renders notification messages, with the wording chosen by each message's type code. Code "1"
 * shows the message content plus a msg_from line built from the title, the member and the word for
 * comment. Code "2" hides the content and uses msg_from_no_content with the word for collect. Any
 * other code does the same with the word for like. Holders cache the two text views on rows
 * inflated from the constructor's layout id.
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.model.MsgModle;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {

	private List<MsgModle.Msg> data;
	private Context ctx;
	
	private LayoutInflater inflater;
	private int layoutId;
	
	public MyMessageAdapter(List<MsgModle.Msg>data,int layoutId,Context ctx){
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
			holder.tvTitle = (TextView) convertView.findViewById(R.id.my_message_title);
			holder.tvFrom = (TextView) convertView.findViewById(R.id.my_message_title_from);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MsgModle.Msg da = data.get(position);
		
		String from ;
		
		// Every branch sets the title view's visibility, so a row recycled from a type 1 message
		// cannot keep showing old content.
		if (da.getType().equals("1")) {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setText(da.getContent());
			String type = "评论";
			// The two strings take their arguments in different orders: msg_from gets title,
			// member, type, while msg_from_no_content gets member, type, title.
			from = ctx.getString(R.string.msg_from, new StringBuilder().append(da.getTitle()).toString(),
					new StringBuilder().append(da.getMember()).toString(),
					new StringBuilder().append(type).toString());
		}else if(da.getType().equals("2")){
			holder.tvTitle.setVisibility(View.GONE);
			String type = "收藏";
			from = ctx.getString(R.string.msg_from_no_content, da.getMember(),
					type,da.getTitle());
		}else {
			String type = "赞";
			from = ctx.getString(R.string.msg_from_no_content, da.getMember(),type,da.getTitle());
			holder.tvTitle.setVisibility(View.GONE);
		}
		
		holder.tvFrom.setText(from);
		return convertView;
	}
	
	class ViewHolder{
		TextView tvTitle;
		TextView tvFrom;
	}

}
