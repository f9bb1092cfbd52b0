package com.priviren.llama.parser.model;

/**
 * Another user's profile: the Userinfo fields plus the follow figures.
 */
public class UserCenterPOD extends Userinfo {
	private int followCount;
	private int followStat;
	public int getFollowCount() {
		return followCount;
	}
	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}
	public int getFollowStat() {
		return followStat;
	}
	public void setFollowStat(int followStat) {
		this.followStat = followStat;
	}
}
