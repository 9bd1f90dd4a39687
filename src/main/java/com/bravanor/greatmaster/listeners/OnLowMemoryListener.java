/*
 * Single callback with one no-argument method, onLowMemoryReceived.
 */
package com.bravanor.greatmaster.listeners;

public interface OnLowMemoryListener {
	void onLowMemoryReceived();
}
