/*
 * Open-start callback from VideoFragment that copies each info string the player reports straight
 * into a text label, replacing whatever text was there.
 */
package cn.com.oblenex.venvy.player;

import android.widget.TextView;

import cn.com.oblenex.venvy.param.OnJjOpenStartListener;

final class OpenStartListener implements OnJjOpenStartListener {
	OpenStartListener(VideoFragment videoFragment,
            TextView textView) {
	    this.videoFragment = videoFragment;
	    this.textView = textView;
	}

	final VideoFragment videoFragment;
	private final TextView textView;

	@Override
    public final void onJjOpenStart(String info) {
		textView.setText(info);
	}
}
