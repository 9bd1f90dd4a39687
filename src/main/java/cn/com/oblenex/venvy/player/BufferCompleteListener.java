/*
 * Buffer-complete callback that VideoFragment registers on its video view; it keeps the fragment
 * but does nothing with the reported percent.
 */
package cn.com.oblenex.venvy.player;

import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;

final class BufferCompleteListener implements OnJjBufferCompleteListener {
	 BufferCompleteListener(VideoFragment videoFragment) { this.videoFragment = videoFragment; }

	final VideoFragment videoFragment;

	@Override
    public final void onJjBufferCompleteListener(int percent) {
	}

}
