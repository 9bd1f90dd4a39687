/*
 * Holds the parsed featured-video response: one data object carrying the video rows, a type object
 * of three category strings and a list of adverts. The fields have no setters, so a reflective
 * parser such as the Gson in JsonUtils fills them by matching JSON keys to field names. Absent
 * keys leave them null, or 0 for counts.
 */
package com.bravanor.greatmaster.model;

import java.util.List;

/**
 * 精选视频列表
 */
public class FeaturedVideosModel {
	private FeaturedVideoData data;

	public FeaturedVideoData getData() {
		return data;
	}

	public static class FeaturedVideoData {
		private List<FeaturedVideoList> list;
		private FeaturedVideoType type;
		private List<AdvertListModel> advert;

		public List<FeaturedVideoList> getList() {
			return list;
		}

		public FeaturedVideoType getType() {
			return type;
		}

		public List<AdvertListModel> getAdvert() {
			return advert;
		}
	}

	public static class FeaturedVideoList {
		private String videoId;
		private String picture;
		private String videoerPicture;
		private String title;
		private String videoTime;
		/**
		 * These three counts are primitive ints, so a missing key reads as 0, never null.
		 */
		private int vlikeCount;
		private int commentCount;
		private int vcollectCount;

		public String getVideoId() {
			return videoId;
		}

		public String getPicture() {
			return picture;
		}

		public String getVideoerPicture() {
			return videoerPicture;
		}

		public String getTitle() {
			return title;
		}

		public String getVideoTime() {
			return videoTime;
		}

		public int getVlikeCount() {
			return vlikeCount;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public int getVcollectCount() {
			return vcollectCount;
		}
	}

	public static class FeaturedVideoType {
		private String modelling;
		private String hairdressing;
		/**
		 * Matched against a JSON key spelled with a capital C, unlike its two siblings.
		 */
		private String Cosmetology;

		public String getModelling() {
			return modelling;
		}

		public String getHairdressing() {
			return hairdressing;
		}

		public String getCosmetology() {
			return Cosmetology;
		}
	}
}
