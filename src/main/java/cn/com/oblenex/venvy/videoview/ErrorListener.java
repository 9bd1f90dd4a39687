/*
 * Handles player errors by logging both error codes, moving the owning view's current and target
 * state into the error state, and passing the codes on to the optional client failure callback.
 */
package cn.com.oblenex.venvy.videoview;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class ErrorListener implements IMediaPlayer.OnErrorListener {

    final VideoPlayerView videoView;

    ErrorListener(VideoPlayerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
        Log.d(videoView.TAG, "Error: " + framework_err + "," + impl_err);
        // error state
        videoView.mCurrentState = -1;
        videoView.mTargetState = -1;

        if (videoView.mOnJjErrorListener != null)
            videoView.mOnJjErrorListener.onJjOpenFailed(framework_err, impl_err);

        // Returning true reports the error to the player as handled.
        return true;
    }
}
