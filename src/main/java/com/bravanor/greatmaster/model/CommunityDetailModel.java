/*
 * Nested holder for a post and its discussion: data lists posts, each with counts, two string
 * lists and a list of comments, and each comment has a list of replies. Post fields are read-only,
 * while comment and reply fields also have setters, so those objects can be built or edited in
 * code.
 */
package com.bravanor.greatmaster.model;

import java.util.List;

/**
 * 帖子详情，以及我的帖子、收藏的帖子
 */
public class CommunityDetailModel {
	private List<CommunityDetailData> data;

	public List<CommunityDetailData> getData() {
		return data;
	}

	public static class CommunityDetailData {
		private String postId;
		private String postertId;
		private String title;
		private String type;
		private String posterName;
		private String postTime;
		private String content;
		private String psoterPicture;
		private String picture;
		/**
		 * The counts are fields apart from like, collect and commentVOs; nothing here keeps a
		 * count equal to its list's size.
		 */
		private int commentCount;
		private int likeCount;
		private int collectCount;
		/**
		 * An int, so it reads 0 when absent.
		 */
		private int sex;
		private List<String> like;
		private List<String> collect;
		/**
		 * The only field that nests further, down to replyList.
		 */
		private List<CommunityDetailCommentVos> commentVOs;

		public String getPostId() {
			return postId;
		}

		public String getPostertId() {
			return postertId;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public String getPosterName() {
			return posterName;
		}

		public String getPostTime() {
			return postTime;
		}

		public String getContent() {
			return content;
		}

		public String getPsoterPicture() {
			return psoterPicture;
		}

		public String getPicture() {
			return picture;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public int getLikeCount() {
			return likeCount;
		}

		public int getCollectCount() {
			return collectCount;
		}

		public int getSex() {
			return sex;
		}

		public List<String> getLike() {
			return like;
		}

		public List<String> getCollect() {
			return collect;
		}

		public List<CommunityDetailCommentVos> getCommentVOs() {
			return commentVOs;
		}

		/**
		 * One comment: author id, name and picture, a time, the text and the replies under it.
		 */
		public static class CommunityDetailCommentVos {
			private String commentId;
			private String commentPicture;
			private String memberName;
			private String memberId;
			private String commenttime;
			private String contents;
			private int commentsex;
			/**
			 * Can be replaced through setReplyList; the list given is held, not copied.
			 */
			private List<CommunityDetailRelyList> replyList;

			public String getCommentId() {
				return commentId;
			}

			public void setCommentId(String commentId) {
				this.commentId = commentId;
			}

			public String getCommentPicture() {
				return commentPicture;
			}

			public void setCommentPicture(String commentPicture) {
				this.commentPicture = commentPicture;
			}

			public String getMemberName() {
				return memberName;
			}

			public void setMemberName(String memberName) {
				this.memberName = memberName;
			}

			public String getMemberId() {
				return memberId;
			}

			public void setMemberId(String memberId) {
				this.memberId = memberId;
			}

			public String getCommenttime() {
				return commenttime;
			}

			public void setCommenttime(String commenttime) {
				this.commenttime = commenttime;
			}

			public String getContents() {
				return contents;
			}

			public void setContents(String contents) {
				this.contents = contents;
			}

			public int getCommentsex() {
				return commentsex;
			}

			public void setCommentsex(int commentsex) {
				this.commentsex = commentsex;
			}

			public List<CommunityDetailRelyList> getReplyList() {
				return replyList;
			}

			public void setReplyList(List<CommunityDetailRelyList> replyList) {
				this.replyList = replyList;
			}

			/**
			 * One reply naming two members, 1 and 2, each by id and name, plus its text.
			 */
			public static class CommunityDetailRelyList {
				private String memberId1;
				private String memberName1;
				private String memberId2;
				private String memberName2;
				private String replyContent;

				public String getMemberId1() {
					return memberId1;
				}

				public void setMemberId1(String memberId1) {
					this.memberId1 = memberId1;
				}

				public String getMemberName1() {
					return memberName1;
				}

				public void setMemberName1(String memberName1) {
					this.memberName1 = memberName1;
				}

				public void setMemberId2(String memberId2) {
					this.memberId2 = memberId2;
				}

				public String getMemberName2() {
					return memberName2;
				}

				public void setMemberName2(String memberName2) {
					this.memberName2 = memberName2;
				}

				public String getReplyContent() {
					return replyContent;
				}

				public void setReplyContent(String replyContent) {
					this.replyContent = replyContent;
				}
			}
		}
	}
}
