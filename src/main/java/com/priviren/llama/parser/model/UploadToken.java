package com.priviren.llama.parser.model;

/**
 * Upload credential: the token for the upload service and the key the file is stored under.
 */
public class UploadToken {
	private String uploadToken;
	private String key;
	public String getUploadToken() {
		return uploadToken;
	}
	public void setUploadToken(String uploadToken) {
		this.uploadToken = uploadToken;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
}
