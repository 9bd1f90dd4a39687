/*
 * Stand-in for ijkplayer's AndroidMediaPlayer (tv.danmaku.ijk.media.player), which no registry serves: an
 * IMediaPlayer that hands every call to android.media.MediaPlayer and reports its events to the IMediaPlayer
 * listeners. The sample aspect ratio is always 1:1.
 */
package tv.danmaku.ijk.media.player;

import java.io.IOException;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public class AndroidMediaPlayer implements IMediaPlayer {
	protected final MediaPlayer mInternalMediaPlayer = new MediaPlayer();

	@Override
	public void setDisplay(SurfaceHolder sh) {
		mInternalMediaPlayer.setDisplay(sh);
	}

	@Override
	public void setDataSource(String path) throws IOException {
		// The path goes to MediaPlayer unchanged, whereas ijkplayer's AndroidMediaPlayer first
		// turns a file: URI into its plain path.
		mInternalMediaPlayer.setDataSource(path);
	}

	@Override
	public void prepareAsync() {
		mInternalMediaPlayer.prepareAsync();
	}

	@Override
	public void start() {
		mInternalMediaPlayer.start();
	}

	@Override
	public void pause() {
		mInternalMediaPlayer.pause();
	}

	@Override
	public void release() {
		mInternalMediaPlayer.release();
	}

	@Override
	public void reset() {
		mInternalMediaPlayer.reset();
	}

	@Override
	public boolean isPlaying() {
		return mInternalMediaPlayer.isPlaying();
	}

	@Override
	public void seekTo(long msec) {
		mInternalMediaPlayer.seekTo((int) msec);
	}

	@Override
	public long getCurrentPosition() {
		return mInternalMediaPlayer.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return mInternalMediaPlayer.getDuration();
	}

	@Override
	public int getVideoWidth() {
		return mInternalMediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mInternalMediaPlayer.getVideoHeight();
	}

	@Override
	public int getVideoSarNum() {
		return 1;
	}

	@Override
	public int getVideoSarDen() {
		return 1;
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		mInternalMediaPlayer.setAudioStreamType(streamtype);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mInternalMediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	public void setWakeMode(Context context, int mode) {
		mInternalMediaPlayer.setWakeMode(context, mode);
	}

	@Override
	public void setOnPreparedListener(final OnPreparedListener listener) {
		mInternalMediaPlayer.setOnPreparedListener(mp -> listener.onPrepared(this));
	}

	@Override
	public void setOnCompletionListener(final OnCompletionListener listener) {
		mInternalMediaPlayer.setOnCompletionListener(mp -> listener.onCompletion(this));
	}

	@Override
	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		mInternalMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(this, percent));
	}

	@Override
	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
		mInternalMediaPlayer.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
	}

	@Override
	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
		mInternalMediaPlayer.setOnVideoSizeChangedListener((mp, w, h) -> listener.onVideoSizeChanged(this, w, h, 1, 1));
	}

	@Override
	public void setOnErrorListener(final OnErrorListener listener) {
		mInternalMediaPlayer.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
	}

	@Override
	public void setOnInfoListener(final OnInfoListener listener) {
		mInternalMediaPlayer.setOnInfoListener((mp, what, extra) -> listener.onInfo(this, what, extra));
	}
}
