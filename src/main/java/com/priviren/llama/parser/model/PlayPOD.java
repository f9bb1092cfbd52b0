/*
 * Holds one play entry as a plain mutable bean: its creator and signed-up users (both
 * SimpleUser_2), text content, an optional fee, an image address, a countdown, a stats number, a
 * chosen value and a creation time. Each setter stores the value it is given and each getter
 * returns it unchanged, with no checks. The signups list is kept by reference, so later changes
 * the caller makes to that list show through getSignups.
 */
package com.priviren.llama.parser.model;

import com.priviren.llama.bean.SimpleUser_2;

import java.util.List;

public class PlayPOD {
	private String id;
	private int countDown;
	/**
	 * Starts false, so an entry is not secret until setSecret(true) is called; the int and long
	 * fields start at 0.
	 */
	private boolean secret = false;
	private SimpleUser_2 creater;
	private String content;
	/**
	 * Boxed Integer rather than int, so fee reads null when it was never set, while the int fields
	 * read 0.
	 */
	private Integer fee;
	private String imageURL;
	private int stats;
	private List<SimpleUser_2> signups;
	private String chosen;
	private long createTime;
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public int getCountDown() {
		return countDown;
	}
	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}
	public boolean isSecret() {
		return secret;
	}
	public void setSecret(boolean secret) {
		this.secret = secret;
	}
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
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public int getStats() {
		return stats;
	}
	public void setStats(int stats) {
		this.stats = stats;
	}
	public List<SimpleUser_2> getSignups() {
		return signups;
	}
	public void setSignups(List<SimpleUser_2> signups) {
		this.signups = signups;
	}
	public String getChosen() {
		return chosen;
	}
	public void setChosen(String chosen) {
		this.chosen = chosen;
	}
}
