/*
 * One page of finished scripts, held in content as FinishedPlayPOD items; content is null until
 * set, so callers must check before iterating.
 */
package com.priviren.llama.android.bean.http.global;

import java.io.Serializable;
import java.util.List;

/**
 * 已完成剧本的分页列表
 */
public class FinishedPlayList implements Serializable {
    private List<FinishedPlayPOD> content;

    public List<FinishedPlayPOD> getContent() {
        return content;
    }

    public void setContent(List<FinishedPlayPOD> content) {
        this.content = content;
    }
}
