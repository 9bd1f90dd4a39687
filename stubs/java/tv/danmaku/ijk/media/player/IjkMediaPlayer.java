/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), whose native FFmpeg player no registry
 * serves: it plays through android.media.MediaPlayer like AndroidMediaPlayer; the ijk options it is given have
 * no counterpart in the framework player and are accepted without effect.
 */
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer extends AndroidMediaPlayer {
	public static final int OPT_CATEGORY_FORMAT = 1;
	public static final int OPT_CATEGORY_CODEC = 2;
	public static final int OPT_CATEGORY_PLAYER = 4;
	public static final int SDL_FCC_RV32 = 0x32335652;

	public void setOption(int category, String name, String value) {
	}

	public void setOption(int category, String name, long value) {
	}
}
