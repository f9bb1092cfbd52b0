/*
 * Holder for one page of unfinished plays; HomeActivity passes getContent to
 * ScriptFragment.setDataMore.
 */
package com.priviren.llama.parser.model;

import com.priviren.llama.bean.SimplePlayPOD;
import java.util.List;

/**
 * One page of unfinished plays (orders).
 */
public class UnfinishedPlayList {
	private List<SimplePlayPOD> content;
	public List<SimplePlayPOD> getContent() {
		return content;
	}
	public void setContent(List<SimplePlayPOD> content) {
		this.content = content;
	}
}
