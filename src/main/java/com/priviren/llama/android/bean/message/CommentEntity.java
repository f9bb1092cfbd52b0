/*
 * Plain entity for one comment: the commenter's picture address and name, a long time value, a
 * video address and the comment text. It can be made empty and filled with setters, or filled at
 * once by the five-argument constructor.
 */
package com.priviren.llama.android.bean.message;

import com.priviren.llama.android.bean.BaseEntity;

public class CommentEntity extends BaseEntity {
	private String headerUrl;
	private String username;
	private long commentTime;
	private String videoUrl;
	private String commentContent;
	
	public CommentEntity() {
	}
	
	/**
	 * Arguments go in field order: headerUrl, username, commentTime, videoUrl, commentContent;
	 * swapping the two leading strings still compiles but mixes up name and picture.
	 */
	public CommentEntity(String headerUrl, String username, long commentTime,
			String videoUrl, String commentContent) {
		super();
		this.headerUrl = headerUrl;
		this.username = username;
		this.commentTime = commentTime;
		this.videoUrl = videoUrl;
		this.commentContent = commentContent;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}
	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public long getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	
	
}
