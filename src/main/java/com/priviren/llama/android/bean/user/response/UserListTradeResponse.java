/*
 * Wraps one page of trade records as a content list of TradePOD. The list is null until set, so
 * check it before iterating.
 */
package com.priviren.llama.android.bean.user.response;

import com.priviren.llama.android.bean.http.global.TradePOD;

import java.io.Serializable;
import java.util.List;

/**
 * 交易记录的分页列表
 */
public class UserListTradeResponse implements Serializable {
    private List<TradePOD> content;

    public List<TradePOD> getContent() {
        return content;
    }

    public void setContent(List<TradePOD> content) {
        this.content = content;
    }
}
