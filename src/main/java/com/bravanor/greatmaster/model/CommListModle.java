/*
 * Holder for one post in a list, with poster name, picture and id, time, picture and three counts.
 */
package com.bravanor.greatmaster.model;

/**
 * 社区帖子列表项
 */
public class CommListModle {
	private String postId;
	private String title;
	private String content;
	private String posterName;
	private String psoterPicture;
	private String postertId;
	private String postTime;
	private String picture;
	/**
	 * The three counts are the only fields with setters, so they alone can change after the object
	 * is filled.
	 */
	private int collectCount;
	private int likeCount;
	private int commentCount;

	public String getPostId() {
		return postId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPosterName() {
		return posterName;
	}

	public String getPsoterPicture() {
		return psoterPicture;
	}

	public String getPostertId() {
		return postertId;
	}

	public String getPostTime() {
		return postTime;
	}

	public String getPicture() {
		return picture;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
