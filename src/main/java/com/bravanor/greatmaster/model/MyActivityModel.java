package com.bravanor.greatmaster.model;

import java.util.List;

/**
 * 我报名的活动
 */
public class MyActivityModel {
	private List<MyActivityList> data;

	public List<MyActivityList> getData() {
		return data;
	}

	public static class MyActivityList {
		private String id;
		private String activitypicture;
		private String address;
		private String activitytitle;
		private int peopleCount;

		public String getId() {
			return id;
		}

		public String getActivitypicture() {
			return activitypicture;
		}

		public String getAddress() {
			return address;
		}

		public String getActivitytitle() {
			return activitytitle;
		}

		public int getPeopleCount() {
			return peopleCount;
		}
	}
}
