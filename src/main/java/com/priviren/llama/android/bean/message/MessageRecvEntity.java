/*
 * Entity for one entry in a received-messages list: the sender's picture address and name, a
 * content string, a long send time, a count and a uid. It is filled either by setters after the
 * empty constructor or all at once by the six-argument constructor, and toString prints all six
 * fields.
 */
package com.priviren.llama.android.bean.message;

import com.priviren.llama.android.bean.BaseEntity;

public class MessageRecvEntity extends BaseEntity {
	private String headerUrl;
	private String username;
	private String recvContent;
	private long timeSend;
	private int recvCount;
	private String uid;
	
	public MessageRecvEntity() {
	}
	
	/**
	 * Argument order is headerUrl, username, recvContent, timeSend, recvCount, uid; three Strings
	 * come before the long, so swapping any of them still compiles.
	 */
	public MessageRecvEntity(String headerUrl, String username,
			String recvContent, long timeSend, int recvCount, String uid) {
		super();
		this.headerUrl = headerUrl;
		this.username = username;
		this.recvContent = recvContent;
		this.timeSend = timeSend;
		this.recvCount = recvCount;
		this.uid = uid;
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
	public String getRecvContent() {
		return recvContent;
	}
	public void setRecvContent(String recvContent) {
		this.recvContent = recvContent;
	}
	public long getTimeSend() {
		return timeSend;
	}
	public void setTimeSend(long timeSend) {
		this.timeSend = timeSend;
	}
	public int getRecvCount() {
		return recvCount;
	}
	public void setRecvCount(int recvCount) {
		this.recvCount = recvCount;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		return "MessageRecvEntity{headerUrl='" + headerUrl + "', username='"
				+ username + "', recvContent='" + recvContent + "', timeSend="
				+ timeSend + ", recvCount=" + recvCount + ", uid='" + uid + "'}";
	}
	
	
}
