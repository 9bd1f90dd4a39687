/*
 * Argument-free callback; no duration or size comes with it.
 */
package cn.com.oblenex.venvy.param;

/** The video is open and ready to play. */
public interface OnJjOpenSuccessListener {
	void onJjOpenSuccess();
}
