/*
 * Holds the parsed followed-members response as a list of rows, each with an id, a member name,
 * content text and a picture; the list is null when the response has no data key.
 */
package com.bravanor.greatmaster.model;

import java.util.List;

/**
 * 我的关注
 */
public class FocusModle {
	private List<FocusDataModle> data;

	public List<FocusDataModle> getData() {
		return data;
	}

	public static class FocusDataModle {
		private String id;
		private String memberName;
		private String content;
		private String picture;

		public String getId() {
			return id;
		}

		public String getMemberName() {
			return memberName;
		}

		public String getContent() {
			return content;
		}

		public String getPicture() {
			return picture;
		}
	}
}
