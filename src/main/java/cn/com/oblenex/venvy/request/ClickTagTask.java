/*
 * Reuses ClickLinkTask unchanged for tag taps; only the type differs.
 */
package cn.com.oblenex.venvy.request;

import java.util.Map;

/** Tracking: a tag tapped. Posted like a link click, to its own counter's URL. */
final class ClickTagTask extends ClickLinkTask {

	ClickTagTask(String appKey, String token, Map params) {
		super(appKey, token, params);
	}
}
