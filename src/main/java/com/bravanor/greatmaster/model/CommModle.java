/*
 * Holder whose data wraps two lists: posts and adverts.
 */
package com.bravanor.greatmaster.model;

import java.util.List;

/**
 * 社区首页 / 分类的帖子列表
 */
public class CommModle {
	private CommData data;

	public CommData getData() {
		return data;
	}

	public static class CommData {
		private List<CommListModle> list;
		private List<AdvertListModel> advert;

		public List<CommListModle> getList() {
			return list;
		}

		public List<AdvertListModel> getAdvert() {
			return advert;
		}
	}
}
