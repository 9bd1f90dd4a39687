/*
 * Builds, configures and starts preparing a new media player for the video view's URI and surface.
 * It releases any earlier player and takes audio focus. It then creates either an Android player
 * or an IjkMediaPlayer with decoder, audio output, pixel-format and low-memory options from the
 * view's settings, and may wrap the player for texture rendering. It attaches the view's
 * listeners, binds the surface and calls prepareAsync, setting the view's state to preparing (1).
 * Any exception while opening sets both current and target state to -1 and reports
 * MEDIA_ERROR_UNKNOWN through the view's own error listener, so callers see one failure path.
 */
package cn.com.oblenex.venvy.videoview;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

/**
 * IMediaPlayer初始化
 */
final class OpenVideoRunnable implements Runnable {

  final VideoPlayerView videoView;

  OpenVideoRunnable(final VideoPlayerView videoView) {
    this.videoView = videoView;
  }

  @Override
  public final void run() {
    // Both a URI and a surface are needed; without either the call does nothing and the state is
    // left as it was.
    if ((videoView.mUri == null) || (videoView.mSurfaceHolder == null)) {
      return;
    }

    // The earlier player is released first, so two players never hold the surface or audio at
    // once.
    videoView.release(false);

    AudioManager am = (AudioManager) videoView.mActivity.getSystemService(Context.AUDIO_SERVICE);
    // A null focus listener means this code is never told when focus is lost.
    am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    try {

      if (videoView.mSettings.isUsingAndroidPlayer()) {
        videoView.mMediaPlayer = new AndroidMediaPlayer();
      } else {
        IjkMediaPlayer ijkMediaPlayer = null;
        if (videoView.mUri != null) {
          ijkMediaPlayer = new IjkMediaPlayer();

          // Hardware decoding is set on or off explicitly each time, so settings changes between
          // opens apply.
          if (videoView.mSettings.isUsingMediaCodec()) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);

            if (videoView.mSettings.isUsingMediaCodecAutoRotate()) {
              ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            } else {
              ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
            }
          } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
          }

          if (videoView.mSettings.isUsingOpenSLES()) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
          } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
          }

          final String pixelFormat = videoView.mSettings.getPixelFormat();
          // An empty or null pixel format falls back to SDL_FCC_RV32.
          if (TextUtils.isEmpty(pixelFormat)) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
                IjkMediaPlayer.SDL_FCC_RV32);
          } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", pixelFormat);
          }

          ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
          ((ActivityManager) videoView.mActivity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
          // Low memory, as judged by the app's own check or the system's, forces mediacodec on
          // even when the setting turned it off above.
          if (cn.com.oblenex.venvy.util.MemoryInfo.isLowMemory() || memoryInfo.lowMemory) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
          }

          ijkMediaPlayer.setWakeMode(videoView.mActivity, PowerManager.PARTIAL_WAKE_LOCK);

          ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
          // With start-on-prepared off, playback does not begin on its own; the prepared listener
          // decides when to start.
          ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
          ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
          ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        }
        videoView.mMediaPlayer = ijkMediaPlayer;
      }

      // The texture wrapper goes around whichever player was built above.
      if (videoView.mSettings.isUsingTextureMediaPlayer()) {
        videoView.mMediaPlayer = new TextureMediaPlayer(videoView.mMediaPlayer);
      }

      // Listeners are set before prepareAsync so no early prepare, size or error callback is
      // missed.
      videoView.mMediaPlayer.setOnPreparedListener(videoView.mPreparedListener);
      videoView.mMediaPlayer.setOnVideoSizeChangedListener(videoView.mSizeChangedListener);
      videoView.mMediaPlayer.setOnCompletionListener(videoView.mCompletionListener);
      videoView.mMediaPlayer.setOnErrorListener(videoView.mErrorListener);
      videoView.mMediaPlayer.setOnBufferingUpdateListener(videoView.mBufferingUpdateListener);
      videoView.mMediaPlayer.setOnInfoListener(videoView.mInfoListener);
      videoView.mMediaPlayer.setOnSeekCompleteListener(videoView.mSeekCompleteListener);
      // Buffering starts from 0 for the new source, so an earlier stream's percentage does not
      // carry over.
      videoView.mCurrentBufferPercentage = 0;

      videoView.mMediaPlayer.setDataSource(videoView.mUri.toString());
      videoView.bindSurfaceHolder(videoView.mMediaPlayer, videoView.mSurfaceHolder);
      videoView.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      videoView.mMediaPlayer.setScreenOnWhilePlaying(true);
      videoView.mMediaPlayer.prepareAsync();
      // we don't set the target state here either, but preserve the
      // target state that was there before.
      // 1: 准备中
      videoView.mCurrentState = 1;

    } catch (final IOException ex) {
      Log.w(videoView.TAG, "Unable to open content: " + videoView.mUri, ex);
      // -1: 出错
      videoView.mCurrentState = -1;
      // Target state is set to -1 as well, so a later step does not try to reach an earlier target
      // on a failed player.
      videoView.mTargetState = -1;

      // mMediaPlayer may be null here if the failure came before it was assigned.
      videoView.mErrorListener.onError(videoView.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

    } catch (final IllegalArgumentException ex) {
      Log.w(videoView.TAG, "Unable to open content: " + videoView.mUri, ex);
      videoView.mCurrentState = -1;
      videoView.mTargetState = -1;

      videoView.mErrorListener.onError(videoView.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

    } catch (Exception e) {
      Log.w(videoView.TAG, "Unable to open content: " + videoView.mUri, e);
      videoView.mCurrentState = -1;
      videoView.mTargetState = -1;

      videoView.mErrorListener.onError(videoView.mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }
  }
}
