/*
 * Relays the player's buffering progress to the owning VideoPlayerView. The latest percentage is
 * stored on the view, where InfoListener later reads it, and is then passed to the optional client
 * listener.
 */
package cn.com.oblenex.venvy.videoview;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class BufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener {

    final VideoPlayerView videoView;

    BufferingUpdateListener(VideoPlayerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onBufferingUpdate(IMediaPlayer mp, int percent) {
        videoView.mCurrentBufferPercentage = percent;

        if (videoView.mOnJjBufferingUpdateListener != null)
            videoView.mOnJjBufferingUpdateListener.onJjBufferingUpdate(videoView.mCurrentBufferPercentage);
    }
}
