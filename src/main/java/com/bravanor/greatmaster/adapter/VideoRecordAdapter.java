/*
 * Fills each row with the record's title and its videoTime passed to Tools.strToStr with the
 * pattern yyyy-MM-dd.
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.model.VideoRecordModel;
import com.bravanor.greatmaster.util.Tools;

import java.util.List;

/** Rows of watched or collected videos: title and date. */
public class VideoRecordAdapter extends CommonAdapter<VideoRecordModel.RecordData> {

	public VideoRecordAdapter(Context context, List<VideoRecordModel.RecordData> list) {
		super(context, list, R.layout.video_record_item);
	}

	@Override
	public void convert(ViewHolder helper, VideoRecordModel.RecordData data) {
		((TextView) helper.getView(R.id.record_title)).setText(data.getTitle());
		((TextView) helper.getView(R.id.record_lebal)).setText(Tools.strToStr(data.getVideoTime(), "yyyy-MM-dd"));
	}
}
