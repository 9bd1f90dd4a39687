/*
 * Holds the parsed detail of a video: a data object with a list of video entries plus the string
 * lists vcollect and vlike. Each entry carries its link, uploader, counts and comment rows.
 * Everything comes straight from the response: counts read 0 and lists read null when their keys
 * are missing.
 */
package com.bravanor.greatmaster.model;

import java.util.List;

/**
 * 视频详情
 */
public class VideoDetailsModel {
	private VideoDetailData data;

	public VideoDetailData getData() {
		return data;
	}

	public static class VideoDetailData {
		private List<DetailResultData> videoVO1s;
		private List<String> vcollect;
		private List<String> vlike;

		public List<DetailResultData> getVideoVO1s() {
			return videoVO1s;
		}

		public List<String> getVcollect() {
			return vcollect;
		}

		public List<String> getVlike() {
			return vlike;
		}
	}

	public static class DetailResultData {
		private String videoId;
		private String link;
		private String title;
		private String videoerName;
		private String videoerPicture;
		private String videoTime;
		private String picture;
		private int commentCount;
		private int vlikeCount;
		private int vcollectCount;
		/**
		 * The comment rows are nested inside the video entry, so they arrive in the same response
		 * as the video itself.
		 */
		private List<CommentList> commentVOs;

		public String getVideoId() {
			return videoId;
		}

		public String getLink() {
			return link;
		}

		public String getTitle() {
			return title;
		}

		public String getVideoerName() {
			return videoerName;
		}

		public String getVideoerPicture() {
			return videoerPicture;
		}

		public String getVideoTime() {
			return videoTime;
		}

		public String getPicture() {
			return picture;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public int getVlikeCount() {
			return vlikeCount;
		}

		public int getVcollectCount() {
			return vcollectCount;
		}

		public List<CommentList> getCommentVOs() {
			return commentVOs;
		}
	}

	/**
	 * One comment row. Its time is a raw string, which Tools.getTime can turn into a relative
	 * label.
	 */
	public static class CommentList {
		private String memberId;
		private String memberName;
		private String commentpicture;
		private String commentTime;
		private String vcontent;

		public String getMemberId() {
			return memberId;
		}

		public String getMemberName() {
			return memberName;
		}

		public String getCommentpicture() {
			return commentpicture;
		}

		public String getCommentTime() {
			return commentTime;
		}

		public String getVcontent() {
			return vcontent;
		}
	}
}
