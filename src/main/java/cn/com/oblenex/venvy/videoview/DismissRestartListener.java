package cn.com.oblenex.venvy.videoview;

import android.content.DialogInterface;

/**
 * Restarts playback on the video view whenever the dialog it is attached to is dismissed.
 */
final class DismissRestartListener implements DialogInterface.OnDismissListener {

  final VideoPlayerView videoView;

  DismissRestartListener(final VideoPlayerView videoView) {
    this.videoView = videoView;
  }

  @Override
  public final void onDismiss(final DialogInterface dialog) {
    videoView.start();
  }
}
