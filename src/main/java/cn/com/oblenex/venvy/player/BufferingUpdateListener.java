/*
 * Buffering-progress callback that writes the video view's buffer percentage into a text label,
 * for example 45 becomes "45%", but only while the given loading view is visible.
 */
package cn.com.oblenex.venvy.player;

import android.view.View;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.OnJjBufferingUpdateListener;

final class BufferingUpdateListener implements OnJjBufferingUpdateListener {
	BufferingUpdateListener(VideoFragment videoFragment,
            View view, TextView textView) {
	    this.videoFragment = videoFragment;
	    this.view = view;
	    this.textView = textView;
	}

	final VideoFragment videoFragment;
	private final View view;
	private final TextView textView;

	@Override
    public final void onJjBufferingUpdate(int percent) {
		// The percent argument is ignored; the value is read fresh from the fragment's mVideoView,
		// and the update is skipped while the load layout is hidden or gone.
		if (view.getVisibility() == View.VISIBLE) {
			textView.setText(videoFragment.mVideoView
					.getBufferPercentage() + "%");
		}
	}

}
