/*
 * The listener receives only the rewritten URL string, not the view it came from.
 */
package cn.com.oblenex.venvy.param;

/** A tomyapp:/tomyapps: link in a tag's card, handed to the app as http:/https:. */
public interface OnJjOutsideLinkClickListener {
	void onJjOutsideLinkClick(String url);
}
