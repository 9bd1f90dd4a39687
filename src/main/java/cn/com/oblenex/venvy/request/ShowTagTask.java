/*
 * Reuses ClickLinkTask unchanged for tag impressions; only the type differs.
 */
package cn.com.oblenex.venvy.request;

import java.util.Map;

/** Tracking: a tag shown. Posted like a link click, to its own counter's URL. */
final class ShowTagTask extends ClickLinkTask {

	ShowTagTask(String appKey, String token, Map params) {
		super(appKey, token, params);
	}
}
