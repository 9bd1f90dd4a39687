/*
 * Single-method callback whose int argument is a percentage.
 */
package cn.com.oblenex.venvy.param;

/** Buffering ended; replaces the player's own restart. */
public interface OnJjBufferCompleteListener {
	void onJjBufferCompleteListener(int percent);
}
