/*
 * Stand-in for ijkplayer's TextureMediaPlayer (tv.danmaku.ijk.media.player), which no registry serves: a
 * wrapper that hands every call to the player it wraps.
 */
package tv.danmaku.ijk.media.player;

import java.io.IOException;

import android.view.SurfaceHolder;

public final class TextureMediaPlayer implements IMediaPlayer {
	private final IMediaPlayer mBackEndMediaPlayer;

	public TextureMediaPlayer(IMediaPlayer backEndMediaPlayer) {
		mBackEndMediaPlayer = backEndMediaPlayer;
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		// This always forwards, whereas ijkplayer's TextureMediaPlayer forwards the holder only
		// when no SurfaceTexture is set.
		mBackEndMediaPlayer.setDisplay(sh);
	}

	@Override
	public void setDataSource(String path) throws IOException {
		mBackEndMediaPlayer.setDataSource(path);
	}

	@Override
	public void prepareAsync() {
		mBackEndMediaPlayer.prepareAsync();
	}

	@Override
	public void start() {
		mBackEndMediaPlayer.start();
	}

	@Override
	public void pause() {
		mBackEndMediaPlayer.pause();
	}

	@Override
	public void release() {
		mBackEndMediaPlayer.release();
	}

	@Override
	public void reset() {
		mBackEndMediaPlayer.reset();
	}

	@Override
	public boolean isPlaying() {
		return mBackEndMediaPlayer.isPlaying();
	}

	@Override
	public void seekTo(long msec) {
		mBackEndMediaPlayer.seekTo(msec);
	}

	@Override
	public long getCurrentPosition() {
		return mBackEndMediaPlayer.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return mBackEndMediaPlayer.getDuration();
	}

	@Override
	public int getVideoWidth() {
		return mBackEndMediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mBackEndMediaPlayer.getVideoHeight();
	}

	@Override
	public int getVideoSarNum() {
		return mBackEndMediaPlayer.getVideoSarNum();
	}

	@Override
	public int getVideoSarDen() {
		return mBackEndMediaPlayer.getVideoSarDen();
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		mBackEndMediaPlayer.setAudioStreamType(streamtype);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mBackEndMediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		// Listeners get the wrapped back-end player as mp here, while ijkplayer's MediaPlayerProxy
		// wraps each listener so that it receives the proxy itself.
		mBackEndMediaPlayer.setOnPreparedListener(listener);
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		mBackEndMediaPlayer.setOnCompletionListener(listener);
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mBackEndMediaPlayer.setOnBufferingUpdateListener(listener);
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mBackEndMediaPlayer.setOnSeekCompleteListener(listener);
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mBackEndMediaPlayer.setOnVideoSizeChangedListener(listener);
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		mBackEndMediaPlayer.setOnErrorListener(listener);
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		mBackEndMediaPlayer.setOnInfoListener(listener);
	}
}
