/*
 * Holds parsed watched or collected rows, each reduced to an id, a title and a time string; no
 * counts or pictures come with them.
 */
package com.bravanor.greatmaster.model;

import java.util.List;

/**
 * 看过 / 收藏的视频：id 为视频的 id
 */
public class VideoRecordModel {
	private List<RecordData> data;

	public List<RecordData> getData() {
		return data;
	}

	public static class RecordData {
		private String id;
		private String title;
		private String videoTime;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getVideoTime() {
			return videoTime;
		}
	}
}
