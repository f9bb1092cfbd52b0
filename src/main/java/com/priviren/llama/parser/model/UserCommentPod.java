/*
 * Holder for one parsed comment: author id, name and image, text, optional reply target and time.
 */
package com.priviren.llama.parser.model;

/**
 * One comment row; target is the name of the user replied to, if any.
 */
public class UserCommentPod {
	private String uid;
	private String uname;
	private String imgUrl;
	private String content;
	/**
	 * Null when the comment answers no one.
	 */
	private String target;
	/**
	 * A primitive long, so it reads 0 when the reply omits it.
	 */
	private long time;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
}
