/*
 * When playback ends, marks both the current and target state of the owning view as completed, so
 * later state checks treat playback as finished. It then notifies the optional client listener and
 * the media controller.
 */
package cn.com.oblenex.venvy.videoview;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CompletionListener implements IMediaPlayer.OnCompletionListener {

    final VideoPlayerView videoView;

    CompletionListener(VideoPlayerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(IMediaPlayer mp) {
        // playback completed state
        videoView.mCurrentState = 5;
        videoView.mTargetState = 5;

        if (videoView.mOnJjCompletionListener != null)
            videoView.mOnJjCompletionListener.onJjCompletion();

        if (videoView.mMediaController != null) {
            videoView.mMediaController.onVideoCompletion();
        }
    }
}
