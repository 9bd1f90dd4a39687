/*
 * Holder for one advert; type is a String, so its values are text such as "1" or "2".
 */
package com.bravanor.greatmaster.model;

/**
 * 广告（轮播图）：type 为 1 时是视频，2 时是活动
 */
public class AdvertListModel {
	private String id;
	private String type;
	private String content;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
