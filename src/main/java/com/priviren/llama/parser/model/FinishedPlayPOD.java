/*
 * Parsed form of one finished play: its people, text, counts, comments and video.
 */
package com.priviren.llama.parser.model;

import com.priviren.llama.bean.SimpleUser_2;
import java.util.List;

/**
 * A finished play with its video; fee is boxed like PlayPOD's.
 */
public class FinishedPlayPOD {
	private String id;
	private SimpleUser_2 creater;
	private SimpleUser_2 uploader;
	private String content;
	/**
	 * Boxed, so a reply without a fee leaves null; string concatenation then gives "null" rather
	 * than "0".
	 */
	private Integer fee;
	/**
	 * Primitive long, read as 0 when absent, like the two counts below.
	 */
	private long createTime;
	private int zan;
	private int commentNum;
	/**
	 * Null when the reply carries no comment array, as distinct from an empty page.
	 */
	private List<UserCommentPod> comments;
	/**
	 * Defaults to false when the reply omits it.
	 */
	private boolean canZan;
	/**
	 * Address of the finished video; videoThumb holds its preview image.
	 */
	private String videoURL;
	private String videoThumb;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public SimpleUser_2 getCreater() {
		return creater;
	}
	public void setCreater(SimpleUser_2 creater) {
		this.creater = creater;
	}
	public SimpleUser_2 getUploader() {
		return uploader;
	}
	public void setUploader(SimpleUser_2 uploader) {
		this.uploader = uploader;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Integer getFee() {
		return fee;
	}
	public void setFee(Integer fee) {
		this.fee = fee;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public int getZan() {
		return zan;
	}
	public void setZan(int zan) {
		this.zan = zan;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public List<UserCommentPod> getComments() {
		return comments;
	}
	public void setComments(List<UserCommentPod> comments) {
		this.comments = comments;
	}
	public boolean isCanZan() {
		return canZan;
	}
	public void setCanZan(boolean canZan) {
		this.canZan = canZan;
	}
	public String getVideoURL() {
		return videoURL;
	}
	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}
	public String getVideoThumb() {
		return videoThumb;
	}
	public void setVideoThumb(String videoThumb) {
		this.videoThumb = videoThumb;
	}
}
