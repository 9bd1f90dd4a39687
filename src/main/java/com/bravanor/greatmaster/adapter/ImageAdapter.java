/*
 * Binds each URL to iv_item through MyApplication.imageLoader with MyApplication.options and no
 * listener, not through this package's ImageLoader.
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.util.MyApplication;

import java.util.List;

/** Grid of pictures loaded from their URLs. */
public class ImageAdapter extends CommonAdapter<String> {

	public ImageAdapter(Context context, List<String> list) {
		super(context, list, R.layout.image_item);
	}

	@Override
	public void convert(ViewHolder helper, String url) {
		MyApplication.imageLoader.displayImage(url, (ImageView) helper.getView(R.id.iv_item), MyApplication.options, null);
	}
}
