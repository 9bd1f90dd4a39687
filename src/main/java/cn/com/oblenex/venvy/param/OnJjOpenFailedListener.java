/*
 * Gets two integer codes, what and extra, describing the failure.
 */
package cn.com.oblenex.venvy.param;

/** The video could not be opened or played. */
public interface OnJjOpenFailedListener {
	void onJjOpenFailed(int what, int extra);
}
