/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which is not served by any
 * registry. An analytics service is not rebuilt here: the page-session calls the app makes are accepted and
 * counted locally, and nothing leaves the device.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private static int resumed;

	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		resumed--;
	}
}
