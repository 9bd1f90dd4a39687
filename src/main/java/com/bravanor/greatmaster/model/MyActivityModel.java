/*
 * Holds the parsed list of activities the member signed up for; the list is null when the response
 * has no data key.
 */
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

	/** The same row as an activity list's. */
	public static class MyActivityList extends ActivityModel.ActivityList {
	}
}
