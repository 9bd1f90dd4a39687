/*
 * Single-method callback; percent is the buffered share as a whole number.
 */
package cn.com.oblenex.venvy.param;

/** The buffered share of the video changed. */
public interface OnJjBufferingUpdateListener {
	void onJjBufferingUpdate(int percent);
}
