package cn.com.oblenex.venvy.videoview;

/**
 * Background loop that posts a TagDisplayRunnable to the activity's UI thread about every 5 ms
 * until the video view sets mExit.
 */
final class KeepAliveThread extends Thread {

  final VideoPlayerView videoView;

  KeepAliveThread(final VideoPlayerView videoView) {
    super();
    this.videoView = videoView;
  }

  public final void run() {
    // 未退出前每5ms向UI线程投递一次任务
    while (!videoView.mExit) {
      try {
        this.videoView.mActivity.runOnUiThread(new TagDisplayRunnable(this));
        sleep(5L);
      } catch (final Exception ex) {
        ex.printStackTrace();
      }
    }
  }
}
