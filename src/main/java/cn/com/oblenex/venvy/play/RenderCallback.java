/*
 * Events arrive in surface lifecycle order (created, changed with the new size in pixels,
 * destroyed), each with a fresh holder.
 */
package cn.com.oblenex.venvy.play;

import android.support.annotation.NonNull;

/** Surface events of the render view. */
public interface RenderCallback {
	void onSurfaceCreated(@NonNull PlayerSurfaceHolder holder);

	void onSurfaceChanged(@NonNull PlayerSurfaceHolder holder, int width, int height);

	void onSurfaceDestroyed(@NonNull PlayerSurfaceHolder holder);
}
