/*
 * Holder for one page of parsed comment rows.
 */
package com.priviren.llama.parser.model;

import java.util.List;

/**
 * One page of comments.
 */
public class CommentPagePOD {
	private List<UserCommentPod> content;
	public List<UserCommentPod> getContent() {
		return content;
	}
	public void setContent(List<UserCommentPod> content) {
		this.content = content;
	}
}
