/*
 * Tracks the render surface for VideoPlayerView and ties the player to it, ignoring events from
 * any render view other than the current one. On creation it stores the holder and then reopens
 * the video, rebinds the existing player, or opens the saved URI. A size change records the
 * surface size and may seek and start. On destruction it drops the holder and releases the player.
 */
package cn.com.oblenex.venvy.videoview;

import android.support.annotation.NonNull;
import android.util.Log;

import cn.com.oblenex.venvy.play.PlayerSurfaceHolder;
import cn.com.oblenex.venvy.play.RenderCallback;
import cn.com.oblenex.venvy.util.MemoryInfo;

final class SurfaceCallback implements RenderCallback {

    final VideoPlayerView videoView;

    SurfaceCallback(VideoPlayerView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onSurfaceCreated(@NonNull PlayerSurfaceHolder holder) {
        if (holder.getRenderView() != videoView.mRenderView) {
            Log.e(videoView.TAG, "onSurfaceCreated: unmatched render callback\n");
            return;
        }
        videoView.mSurfaceHolder = holder;

        if (videoView.mMediaPlayer != null) {
            // Under low memory the video is reopened through openVideo instead of being rebound to
            // the new surface.
            if (MemoryInfo.isLowMemory()) {
                videoView.openVideo();
            } else {
                videoView.bindSurfaceHolder(videoView.mMediaPlayer,videoView.mSurfaceHolder);
                // Playback resumes only when mDg is null or not showing.
                if (videoView.mDg != null && videoView.mDg.isShowing() == false || videoView.mDg == null) {
                    videoView.mMediaPlayer.start();
                }
            }
        } else {
            // With no player yet, the saved URI is opened only when mUrlPlatform is 1, 2 or 3; any
            // other value leaves the surface idle.
            if (videoView.mUri != null && (videoView.mUrlPlatform == 1 || videoView.mUrlPlatform == 2 || videoView.mUrlPlatform == 3)) {
                videoView.setVideoPath(videoView.mUri.toString());
            }
        }
    }

    @Override
    public final void onSurfaceChanged(@NonNull PlayerSurfaceHolder holder, int w, int h) {
        if (holder.getRenderView() != videoView.mRenderView) {
            Log.e(videoView.TAG, "onSurfaceChanged: unmatched render callback\n");
            return;
        }

        videoView.mSurfaceWidth = w;
        videoView.mSurfaceHeight = h;
        boolean isValidState = (videoView.mTargetState == 3);
        // If the render view needs a size match, the surface must equal the video size. For
        // example, a 1280x720 video passes on a 1280x720 surface but waits on 1920x1080.
        boolean hasValidSize = !videoView.mRenderView.needsSizeMatch() || (videoView.mVideoWidth == w && videoView.mVideoHeight == h);
        if (videoView.mMediaPlayer != null && isValidState && hasValidSize) {
            if (videoView.mSeekWhenPrepared != 0) {
                videoView.seekTo(videoView.mSeekWhenPrepared);
            }
            videoView.start();
        }
    }

    @Override
    public final void onSurfaceDestroyed(@NonNull PlayerSurfaceHolder holder) {
        if (holder.getRenderView() != videoView.mRenderView) {
            Log.e(videoView.TAG, "onSurfaceDestroyed: unmatched render callback\n");
            return;
        }

        // after we return from this we can't use the surface any more
        videoView.mSurfaceHolder = null;
        videoView.releaseWithoutStop();
        if (videoView.mMediaPlayer != null) {
            videoView.mMediaPlayer.pause();
        }
    }
}
