/*
 * Argument-free callback, so the new position has to be read from the player.
 */
package cn.com.oblenex.venvy.param;

/** A seek finished. */
public interface OnJjSeekCompleteListener {
	void onJjSeekComplete();
}
