/*
 * Telephony listener that VideoFragment registers for call-state changes; when the phone starts
 * ringing it pauses the fragment's video view.
 */
package cn.com.oblenex.venvy.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneCallListener extends PhoneStateListener {

	PhoneCallListener(VideoFragment videoFragment) {
	    this.videoFragment = videoFragment;
	}

	final VideoFragment videoFragment;

	// Pauses playback when an incoming call rings
	@Override
    public final void onCallStateChanged(int state, String incomingNumber) {
		// Only the ringing state is handled; every other call state, including a return to idle,
		// leaves playback as it is.
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			// mVideoView is assigned only in onCreateView, so a call that rings before the view
			// exists finds it null.
			if (videoFragment.mVideoView != null) {
				videoFragment.mVideoView.pause();
			}
			break;
		}

	}

}
