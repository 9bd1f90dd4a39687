/*
 * Stand-in for ijkplayer's pragma.DebugLog (tv.danmaku.ijk.media.player), which no registry serves: debug
 * logging to android.util.Log.
 */
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public final class DebugLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void dfmt(String tag, String fmt, Object... args) {
		// Formats with the device's default locale, unlike ijkplayer's DebugLog, which formats
		// with Locale.US.
		Log.d(tag, String.format(fmt, args));
	}
}
