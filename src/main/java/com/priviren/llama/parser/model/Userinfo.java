/*
 * Holds one user's profile as a plain mutable bean: id, name, mobile number, picture, gender, a
 * video with its thumbnail, the weibouid, qqopenid and wxopenid values, a gxqm text, balance and
 * zan counters, and alipay account details. Every setter stores its argument and every getter
 * returns it as stored, with nothing validated. toString gives a one-line summary of part of these
 * fields.
 */
package com.priviren.llama.parser.model;

public class Userinfo {
	private String 	id;
	private String 	name;
	private String 	mobile;
	private String 	img;
	private String 	gender;
	private String 	myVideo;
	private String 	videoThumb;
	private String weibouid;
	private String qqopenid;
	private String wxopenid;
	private String gxqm; 
	/**
	 * balance and zan are int, so they read 0 until set, while every String field reads null.
	 */
	private int balance;
	private int zan;
	private String alipay;
	private String alipayRealname;
	
	public String getVideoThumb() {
		return videoThumb;
	}
	public void setVideoThumb(String videoThumb) {
		this.videoThumb = videoThumb;
	}
	public String getAlipay() {
		return alipay;
	}
	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}
	public String getAlipayRealname() {
		return alipayRealname;
	}
	public void setAlipayRealname(String alipayRealname) {
		this.alipayRealname = alipayRealname;
	}
	public int getZan() {
		return zan;
	}
	public void setZan(int zan) {
		this.zan = zan;
	}
	public int getBalance() {
		return balance;
	}
	public void setBalance(int balance) {
		this.balance = balance;
	}
	public String getGxqm() {
		return gxqm;
	}
	public void setGxqm(String gxqm) {
		this.gxqm = gxqm;
	}
	public String getWxopenid() {
		return wxopenid;
	}
	public void setWxopenid(String wxopenid) {
		this.wxopenid = wxopenid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getMyVideo() {
		return myVideo;
	}
	public void setMyVideo(String myVideo) {
		this.myVideo = myVideo;
	}
	public String getWeibouid() {
		return weibouid;
	}
	public void setWeibouid(String weibouid) {
		this.weibouid = weibouid;
	}
	public String getQqopenid() {
		return qqopenid;
	}
	public void setQqopenid(String qqopenid) {
		this.qqopenid = qqopenid;
	}
	/**
	 * Leaves out videoThumb, gxqm, wxopenid, balance, zan, alipay and alipayRealname, so text
	 * built from it does not show those values; a null field prints as the word null.
	 */
	@Override
	public String toString() {
		return "Userinfo [id=" + id + ", name=" + name + ", mobile=" + mobile
				+ ", img=" + img + ", gender=" + gender + ", myVideo="
				+ myVideo + ", weibouid=" + weibouid + ", qqopenid=" + qqopenid
				+ "]";
	}
	
}
