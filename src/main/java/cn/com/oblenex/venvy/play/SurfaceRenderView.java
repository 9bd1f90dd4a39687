/*
 * Registers itself for its own holder's surface events in the constructor and forwards each one,
 * wrapped in a new PlayerSurfaceHolder, to the single callback set by setRenderCallback.
 */
package cn.com.oblenex.venvy.play;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/** The view the video is drawn on; its surface events go to one RenderCallback. */
public final class SurfaceRenderView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Only one callback is kept, so setting another replaces it. It must be set before the surface
	 * is created, since the forwarding methods call it without a null check.
	 */
	private RenderCallback mRenderCallback;

	public SurfaceRenderView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public View getView() {
		return this;
	}

	public void setRenderCallback(RenderCallback callback) {
		mRenderCallback = callback;
	}

	/** The surface takes the video's size; the surface-changed event follows. */
	public void setVideoSize(int videoWidth, int videoHeight) {
		// setFixedSize gives the surface buffer the video's pixel size, for example 1280 by 720,
		// which is then scaled to the view's bounds; requestLayout asks for a new measure pass.
		getHolder().setFixedSize(videoWidth, videoHeight);
		requestLayout();
	}

	public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
	}

	/** Playback waits until the surface has the video's size. */
	public boolean needsSizeMatch() {
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mRenderCallback.onSurfaceCreated(new PlayerSurfaceHolder(this, holder));
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mRenderCallback.onSurfaceChanged(new PlayerSurfaceHolder(this, holder), width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mRenderCallback.onSurfaceDestroyed(new PlayerSurfaceHolder(this, holder));
	}
}
