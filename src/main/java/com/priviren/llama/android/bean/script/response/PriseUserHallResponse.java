/*
 * Holds one int count from the server, a script's total likes, which is 0 until it is set.
 */
package com.priviren.llama.android.bean.script.response;

import java.io.Serializable;

/**
 * 点赞后剧本的总赞数
 */
public class PriseUserHallResponse implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
