/*
 * Pairs an immutable tag message with its layout, so code holding the list can place, show or hide
 * each tag's view by its data.
 */
package cn.com.oblenex.venvy.videoview;

import android.widget.RelativeLayout;

import cn.com.oblenex.venvy.domain.tags.VideoSDKTagMsg;

/** One tag over the video: the server's tag message and the layout that shows it. */
final class TagItem {
	private final VideoSDKTagMsg mTagMsg;
	private final RelativeLayout mLayout;

	TagItem(VideoSDKTagMsg tagMsg, RelativeLayout layout) {
		mTagMsg = tagMsg;
		mLayout = layout;
	}

	VideoSDKTagMsg getTagMsg() {
		return mTagMsg;
	}

	RelativeLayout getLayout() {
		return mLayout;
	}
}
