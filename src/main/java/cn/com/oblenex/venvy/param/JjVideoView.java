/*
 * Adds no behaviour: it only exposes the two-argument constructor that layout inflation calls and
 * passes both arguments straight to VideoPlayerView.
 */
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.oblenex.venvy.videoview.VideoPlayerView;

/** The video player as apps place it in their layouts (the player itself is VideoPlayerView). */
public class JjVideoView extends VideoPlayerView {
	public JjVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
