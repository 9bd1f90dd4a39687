/*
 * Holds the parsed detail of one signed-up activity: id, address, time and title, all kept as raw
 * strings with no date parsing here.
 */
package com.bravanor.greatmaster.model;

/**
 * 我报名的活动的详情
 */
public class MyActivityDetailModel {
	private ActivityDetail data;

	public ActivityDetail getData() {
		return data;
	}

	public static class ActivityDetail {
		private String id;
		private String address;
		private String activitytime;
		private String activitytitle;

		public String getId() {
			return id;
		}

		public String getAddress() {
			return address;
		}

		public String getActivitytime() {
			return activitytime;
		}

		public String getActivitytitle() {
			return activitytitle;
		}
	}
}
