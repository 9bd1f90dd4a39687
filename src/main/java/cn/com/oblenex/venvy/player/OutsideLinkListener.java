/*
 * Default outside-link click callback set by VideoFragment; it receives the link url and does
 * nothing with it until another listener replaces it.
 */
package cn.com.oblenex.venvy.player;

import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;

final class OutsideLinkListener implements OnJjOutsideLinkClickListener {
    OutsideLinkListener(VideoFragment videoFragment) {
	    this.videoFragment = videoFragment;
	}

	final VideoFragment videoFragment;

	@Override
    public final void onJjOutsideLinkClick(String url) {
	}
}
