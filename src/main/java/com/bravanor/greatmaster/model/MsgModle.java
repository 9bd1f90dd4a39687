/*
 * Holds the parsed message list. Each row's type is kept as a string, so callers compare text such
 * as "1" rather than numbers.
 */
package com.bravanor.greatmaster.model;

import java.util.List;

/**
 * 我的消息：type 1 评论，2 收藏，其余为赞
 */
public class MsgModle {
	private List<Msg> data;

	public List<Msg> getData() {
		return data;
	}

	public static class Msg {
		private String id;
		private String type;
		private String post_id;
		private String content;
		private String title;
		private String member;
		private String member_id;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getContent() {
			return content;
		}

		public String getTitle() {
			return title;
		}

		public String getMember() {
			return member;
		}

		public String getMember_id() {
			return member_id;
		}

		/**
		 * The getter drops the underscore, but the JSON key must still match the field name
		 * post_id.
		 */
		public String getPostid() {
			return post_id;
		}
	}
}
