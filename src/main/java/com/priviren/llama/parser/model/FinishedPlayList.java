/*
 * Holder for one page of parsed finished plays.
 */
package com.priviren.llama.parser.model;

import java.util.List;

/**
 * One page of finished plays.
 */
public class FinishedPlayList {
	private List<FinishedPlayPOD> content;
	public List<FinishedPlayPOD> getContent() {
		return content;
	}
	public void setContent(List<FinishedPlayPOD> content) {
		this.content = content;
	}
}
