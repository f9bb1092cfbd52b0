/*
 * Plain bean of three strings (uid, imgUrl and uname), each with a getter and setter and no
 * checks. Every field is null until it is set.
 */
package com.priviren.llama.bean;

/**
 * Short user record: id, avatar URL and name.
 */
public class SimpleUser_2 {
	private String uid;
	private String imgUrl;
	private String uname;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
}
