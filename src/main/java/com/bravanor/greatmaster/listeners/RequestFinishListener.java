package com.bravanor.greatmaster.listeners;

/**
 * 网络请求结束的回调
 */
public interface RequestFinishListener {
	/** 请求成功，参数为服务器返回的内容 */
	void onsuccess(String json);

	/** 请求失败，参数为服务器的提示信息，网络异常时为 null */
	void onFail(String message);
}
