/*
 * Argument-free callback, so listeners get no position or reason with it.
 */
package cn.com.oblenex.venvy.param;

/** Playback reached the end. */
public interface OnJjCompletionListener {
	void onJjCompletion();
}
