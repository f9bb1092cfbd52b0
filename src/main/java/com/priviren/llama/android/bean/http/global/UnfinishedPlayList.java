/*
 * One page of unfinished scripts, held in content as SimplePlayPOD items; content is null until
 * set, so callers must check before iterating.
 */
package com.priviren.llama.android.bean.http.global;

import java.io.Serializable;
import java.util.List;

/**
 * 未完成剧本（订单）的分页列表
 */
public class UnfinishedPlayList implements Serializable {
    private List<SimplePlayPOD> content;

    public List<SimplePlayPOD> getContent() {
        return content;
    }

    public void setContent(List<SimplePlayPOD> content) {
        this.content = content;
    }
}
