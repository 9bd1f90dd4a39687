/*
 * Logs each completed seek and forwards it to the owning view's optional client listener, without
 * changing any view state.
 */
package cn.com.oblenex.venvy.videoview;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

final class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {

    final VideoPlayerView videoView;

    SeekCompleteListener(VideoPlayerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onSeekComplete(IMediaPlayer mp) {
        DebugLog.d(videoView.TAG, "onSeekComplete");

        if (videoView.mOnJjSeekCompleteListener != null) videoView.mOnJjSeekCompleteListener.onJjSeekComplete();
    }
}
