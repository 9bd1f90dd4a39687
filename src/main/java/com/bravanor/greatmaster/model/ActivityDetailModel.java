/*
 * Holder for activity details: data lists DetailData entries whose private fields have only
 * getters, so nothing in these classes writes them.
 */
package com.bravanor.greatmaster.model;

import java.util.List;

/**
 * 活动详情
 */
public class ActivityDetailModel {
	private List<DetailData> data;

	public List<DetailData> getData() {
		return data;
	}

	public static class DetailData {
		private String activitytitle;
		private String cost;
		private String activitypicture;
		private String address;
		private String activitytime;
		/**
		 * An int, so it reads 0 when unset, while String fields read null.
		 */
		private int peopleCount;
		private String content;
		private String picture;

		public String getActivitytitle() {
			return activitytitle;
		}

		public String getCost() {
			return cost;
		}

		public String getActivitypicture() {
			return activitypicture;
		}

		public String getAddress() {
			return address;
		}

		public String getActivitytime() {
			return activitytime;
		}

		public int getPeopleCount() {
			return peopleCount;
		}

		public String getContent() {
			return content;
		}

		public String getPicture() {
			return picture;
		}
	}
}
