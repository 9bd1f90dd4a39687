/*
 * Single-method callback passed a percentage when buffering begins.
 */
package cn.com.oblenex.venvy.param;

/** Buffering started; replaces the player's own pause. */
public interface OnJjBufferStartListener {
	void onJjBufferStartListener(int percent);
}
