/*
 * One page of comments, held as a content list of UserCommentPod; content is null, not empty,
 * until set.
 */
package com.priviren.llama.android.bean.http.global;

import java.io.Serializable;
import java.util.List;

/**
 * 评论的分页列表
 */
public class CommentPagePOD implements Serializable {
    private List<UserCommentPod> content;

    public List<UserCommentPod> getContent() {
        return content;
    }

    public void setContent(List<UserCommentPod> content) {
        this.content = content;
    }
}
