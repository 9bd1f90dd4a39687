/*
 * Single-method callback taking one status string.
 */
package cn.com.oblenex.venvy.param;

/** Opening has started; text says what the player is doing. */
public interface OnJjOpenStartListener {
	void onJjOpenStart(String text);
}
