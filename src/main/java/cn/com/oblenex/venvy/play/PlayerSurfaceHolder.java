/*
 * Pairs a SurfaceRenderView with the SurfaceHolder it reported, so a RenderCallback can tell which
 * view fired and point a player at that surface. A new instance is made for each surface event, so
 * compare instances through getRenderView, not by identity.
 */
package cn.com.oblenex.venvy.play;

import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The surface of a render view, as handed to its RenderCallback. */
public final class PlayerSurfaceHolder {
	private final SurfaceRenderView mRenderView;
	private final SurfaceHolder mSurfaceHolder;

	PlayerSurfaceHolder(SurfaceRenderView renderView, SurfaceHolder surfaceHolder) {
		mRenderView = renderView;
		mSurfaceHolder = surfaceHolder;
	}

	public SurfaceRenderView getRenderView() {
		return mRenderView;
	}

	/** The player draws on this surface from now on. */
	public void bindToMediaPlayer(IMediaPlayer mp) {
		mp.setDisplay(mSurfaceHolder);
	}
}
