/*
 * Reacts to player info events for buffering start and end. Each event is first offered to a
 * client listener along with the last stored buffering percentage. Only when no such listener is
 * set does the view pause or resume playback itself. Separately, while a player exists, the
 * buffering indicator is shown on start and hidden on end. Every event, handled or not, returns
 * true.
 */
package cn.com.oblenex.venvy.videoview;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

final class InfoListener implements IMediaPlayer.OnInfoListener {

    final VideoPlayerView videoView;

    InfoListener(VideoPlayerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (videoView.mBufferStartListener != null) {
                    videoView.mBufferStartListener.onJjBufferStartListener(videoView.mCurrentBufferPercentage);
                } else {
                    // Without a client listener, a buffering start pauses the view so that
                    // playback waits for data.
                    videoView.pause();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (videoView.mBufferCompleteListener != null) {
                    videoView.mBufferCompleteListener.onJjBufferCompleteListener(videoView.mCurrentBufferPercentage);
                } else {
                    videoView.start();
                }
                break;
            default:
                break;
        }
        // The indicator is toggled only while the player is still set, and this happens even when
        // a client listener took the event above.
        if (videoView.mMediaPlayer != null) {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // buffer start
                DebugLog.dfmt(videoView.TAG, "onInfo: (MEDIA_INFO_BUFFERING_START)");
                if (videoView.mMediaBufferingIndicator != null) videoView.mMediaBufferingIndicator.setVisibility(View.VISIBLE);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // buffer end
                DebugLog.dfmt(videoView.TAG, "onInfo: (MEDIA_INFO_BUFFERING_END)");
                if (videoView.mMediaBufferingIndicator != null) videoView.mMediaBufferingIndicator.setVisibility(View.GONE);
            }
        }
        return true;
    }
}
