/*
 * Holder for the activity list: data wraps a list of ActivityList entries and one ActivityType,
 * every field with only a getter.
 */
package com.bravanor.greatmaster.model;

import java.util.List;

/**
 * 活动列表
 */
public class ActivityModel {
	private ActivityData data;

	public ActivityData getData() {
		return data;
	}

	public static class ActivityData {
		private List<ActivityList> list;
		private ActivityType type;

		public List<ActivityList> getList() {
			return list;
		}

		public ActivityType getType() {
			return type;
		}
	}

	/**
	 * One list entry; unlike DetailData it carries an id.
	 */
	public static class ActivityList {
		private String id;
		private String activitypicture;
		private String address;
		private String activitytitle;
		private String activitytime;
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

		public String getActivitytime() {
			return activitytime;
		}

		public int getPeopleCount() {
			return peopleCount;
		}
	}

	/**
	 * Three string fields used by the names they have; nothing here says what they hold.
	 */
	public static class ActivityType {
		private String asdf123;
		private String asdf184;
		private String asdf154;

		public String getAsdf123() {
			return asdf123;
		}

		public String getAsdf184() {
			return asdf184;
		}

		public String getAsdf154() {
			return asdf154;
		}
	}
}
