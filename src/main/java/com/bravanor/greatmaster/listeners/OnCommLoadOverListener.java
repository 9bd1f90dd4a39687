/*
 * Result callback: a JSONObject on success, the raw string on failure.
 */
package com.bravanor.greatmaster.listeners;

import org.json.JSONObject;

/**
 * 社区帖子加载完成的回调
 */
public interface OnCommLoadOverListener {
	void onCommLoadOver(JSONObject typeObj);

	void onCommLoadFail(String json);
}
