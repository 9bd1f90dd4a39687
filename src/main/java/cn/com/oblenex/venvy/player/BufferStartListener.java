/*
 * Buffer-start callback that VideoFragment registers on its video view; it holds the fragment and
 * takes no action when buffering starts.
 */
package cn.com.oblenex.venvy.player;

import cn.com.oblenex.venvy.param.OnJjBufferStartListener;

final class BufferStartListener implements OnJjBufferStartListener {
	 BufferStartListener(VideoFragment videoFragment) {
	    this.videoFragment = videoFragment;
	}

	final VideoFragment videoFragment;

	@Override
    public final void onJjBufferStartListener(int percent) {
	}

}
