/*
 * Entity for one praise entry: the giver's picture address and name, a long time value and a video
 * address. It can be built empty and filled by setters, or built with all four values.
 */
package com.priviren.llama.android.bean.message;

import com.priviren.llama.android.bean.BaseEntity;

public class PraiseRecvEntity extends BaseEntity {
	private String headerUrl;
	private String username;
	private long praiseTime;
	private String videoUrl;
	
	public PraiseRecvEntity() {
	}
	
	/**
	 * Parameters follow field order; the two leading Strings can be swapped without a compile
	 * error, which would mix up picture and name.
	 */
	public PraiseRecvEntity(String headerUrl, String username,
			long praiseTime, String videoUrl) {
		super();
		this.headerUrl = headerUrl;
		this.username = username;
		this.praiseTime = praiseTime;
		this.videoUrl = videoUrl;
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
	public long getPraiseTime() {
		return praiseTime;
	}
	public void setPraiseTime(long praiseTime) {
		this.praiseTime = praiseTime;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	
}
