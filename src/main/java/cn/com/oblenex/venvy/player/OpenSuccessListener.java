/*
 * Open-success callback that sets the given view to GONE once the player reports the stream
 * opened, so the view stops taking layout space.
 */
package cn.com.oblenex.venvy.player;

import android.view.View;

import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;

final class OpenSuccessListener implements OnJjOpenSuccessListener {
	 OpenSuccessListener(VideoFragment videoFragment,
            View view) {
	    this.videoFragment = videoFragment;
	    this.view = view;
	}

	final VideoFragment videoFragment;
	private final View view;

	@Override
    public final void onJjOpenSuccess() {
		view.setVisibility(View.GONE);
	}

}
