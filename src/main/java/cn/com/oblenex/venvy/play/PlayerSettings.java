/*
 * Holds one real switch, mUsingMediaCodec, which is false until set; every other query returns a
 * fixed answer, so the player view always gets the same result for those choices.
 */
package cn.com.oblenex.venvy.play;

/**
 * How the player view builds its player: the ijk player, optionally with hardware decoding
 * (JjVideoView.setMediaCodecEnabled); the other choices keep their defaults.
 */
public final class PlayerSettings {
	private boolean mUsingMediaCodec;

	public void setUsingMediaCodec(boolean usingMediaCodec) {
		mUsingMediaCodec = usingMediaCodec;
	}

	public boolean isUsingMediaCodec() {
		return mUsingMediaCodec;
	}

	public boolean isUsingAndroidPlayer() {
		return false;
	}

	public boolean isUsingMediaCodecAutoRotate() {
		return false;
	}

	public boolean isUsingOpenSLES() {
		return false;
	}

	public String getPixelFormat() {
		return "";
	}

	public boolean isUsingTextureMediaPlayer() {
		return false;
	}
}
