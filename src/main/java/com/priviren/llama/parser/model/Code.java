/*
 * Plain holder that a parser fills from an account call's reply.
 */
package com.priviren.llama.parser.model;

/**
 * Result of the account calls (bind, change mobile, withdraw); each call fills only its own field.
 */
public class Code {
	private String uid;
	private String openid;
	private String changeToken;
	private String newMobile;
	/**
	 * A primitive, so it reads 0 when the reply did not fill it; the string fields read null
	 * instead.
	 */
	private int balance;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String getChangeToken() {
		return changeToken;
	}
	public void setChangeToken(String changeToken) {
		this.changeToken = changeToken;
	}
	public String getNewMobile() {
		return newMobile;
	}
	public void setNewMobile(String newMobile) {
		this.newMobile = newMobile;
	}
	public int getBalance() {
		return balance;
	}
	public void setBalance(int balance) {
		this.balance = balance;
	}
}
