package cn.com.oblenex.venvy.videoview;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Copies the player's new video size and sample aspect ratio onto the video view.
 */
final class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {

  final VideoPlayerView videoView;

  VideoSizeListener(final VideoPlayerView videoView) {
    this.videoView = videoView;
  }

  @Override
  public final void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height,
      final int sarNum, final int sarDen) {

    // Values are read back from the player rather than from the callback arguments.
    videoView.mVideoWidth = mp.getVideoWidth();
    videoView.mVideoHeight = mp.getVideoHeight();
    videoView.mVideoSarNum = mp.getVideoSarNum();
    videoView.mVideoSarDen = mp.getVideoSarDen();
    // A zero width or height is stored but not applied, so the render view and layout keep their
    // last valid size.
    if (videoView.mVideoWidth != 0 && videoView.mVideoHeight != 0) {
      if (videoView.mRenderView != null) {
        videoView.mRenderView.setVideoSize(videoView.mVideoWidth, videoView.mVideoHeight);
        videoView.mRenderView.setVideoSampleAspectRatio(videoView.mVideoSarNum, videoView.mVideoSarDen);
      }
      // Requests layout even with no render view, so the view remeasures for the new size.
      videoView.requestLayout();
    }
  }
}
