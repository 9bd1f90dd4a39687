/*
 * Finishes setup once the player has prepared. It sets the prepared state, attaches the media
 * controller, notifies the client, records the video size and applies any pending seek. It then
 * decides whether to start playback now or wait. With a known size and a render view present, the
 * render view is made full-size, centered and visible, and given the video dimensions and aspect
 * ratio. Target state 3 is what triggers a start on every path.
 */
package cn.com.oblenex.venvy.videoview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListener implements IMediaPlayer.OnPreparedListener {

    final VideoPlayerView videoView;

    PreparedListener(VideoPlayerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(IMediaPlayer mp) {
        // prepared state
        videoView.mCurrentState = 2;

        videoView.attachMediaController();
        if (videoView.mOnJjOpenSuccess != null)
            videoView.mOnJjOpenSuccess.onJjOpenSuccess();

        if (videoView.mMediaController != null) {
            videoView.mMediaController.setEnabled(true);
        }
        videoView.mVideoWidth = mp.getVideoWidth();
        videoView.mVideoHeight = mp.getVideoHeight();

        // A nonzero mSeekToTime overrides mSeekWhenPrepared; for example, mSeekToTime 30000 with
        // mSeekWhenPrepared 0 makes the seek below go to 30000.
        if (videoView.mSeekToTime != 0) {
            videoView.mSeekWhenPrepared = videoView.mSeekToTime;
        }
        long seekToPosition = videoView.mSeekWhenPrepared;
        // A position of 0 means no seek is made.
        if (seekToPosition != 0) {
            videoView.seekTo(seekToPosition);
        }
        // A zero width or height skips render sizing entirely; the final else branch still starts
        // playback for target state 3.
        if (videoView.mVideoWidth != 0 && videoView.mVideoHeight != 0) {
            if (videoView.mRenderView != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                videoView.mRenderView.getView().setLayoutParams(lp);
                videoView.mRenderView.getView().setVisibility(View.VISIBLE);
                videoView.mRenderView.setVideoSize(videoView.mVideoWidth, videoView.mVideoHeight);
                videoView.mRenderView.setVideoSampleAspectRatio(videoView.mVideoSarNum, videoView.mVideoSarDen);
                if (videoView.mTargetState == 3) {
                    videoView.start();
                }

                // If the size must still change, the start decision is left to
                // SurfaceCallback.onSurfaceChanged, which starts playback once the surface matches
                // the video size.
                if (!videoView.mRenderView.needsSizeMatch() || (videoView.mSurfaceWidth == videoView.mVideoWidth && videoView.mSurfaceHeight == videoView.mVideoHeight)) {
                    // We didn't actually change the size (it was already at the size
                    // we need), so we won't get a "surface changed" callback, so
                    // start the video here instead of in the callback.
                    if (videoView.mTargetState == 3) {
                        videoView.start();
                    } else if (!videoView.isPlaying() &&
                            (seekToPosition != 0 || videoView.getCurrentPosition() > 0)) {
                        // Paused into a video: the controls show, playback waits.
                        if (videoView.mMediaController != null) {
                            videoView.mMediaController.show();
                        }
                    }
                }
            }
        } else if (videoView.mTargetState == 3) {
            videoView.start();
        }
    }
}
