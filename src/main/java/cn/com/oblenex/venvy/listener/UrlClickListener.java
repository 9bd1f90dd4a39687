/*
 * Passes the WebView along with the URL, so a handler can act on that view directly.
 */
package cn.com.oblenex.venvy.listener;

import android.webkit.WebView;

/** A link clicked in the WebView of a tag's card. */
public interface UrlClickListener {
	void onUrlClick(String url, WebView webView);
}
