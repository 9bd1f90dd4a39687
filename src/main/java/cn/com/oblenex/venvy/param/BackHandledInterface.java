/*
 * One method, through which the host is told which VideoFragment is the current one.
 */
package cn.com.oblenex.venvy.param;

import cn.com.oblenex.venvy.player.VideoFragment;

/** Implemented by the Activity that hosts a VideoFragment, so its Back can go to the fragment first. */
public interface BackHandledInterface {
	void setSelectedFragment(VideoFragment selectedFragment);
}
