/*
 * Request callback whose two methods also receive the caller's tag object.
 */
package com.bravanor.greatmaster.listeners;

/**
 * 带标记的网络请求回调，tag 原样传回
 */
public interface RequestListenerWithTag {
	void onsuccess(String json, Object tag);

	void onFail(String message, Object tag);
}
