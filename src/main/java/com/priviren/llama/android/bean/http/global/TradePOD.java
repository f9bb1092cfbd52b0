/*
 * One trade record: when it happened, a title, a type string and an integer amount. It has
 * accessors only, and no unit conversion happens here.
 */
package com.priviren.llama.android.bean.http.global;

import java.io.Serializable;

/**
 * 一条交易记录
 */
public class TradePOD implements Serializable {
    /**
     * Stored as a long and not converted here.
     */
    private long time;
    private String title;
    private String type;
    /**
     * Kept as a whole int; any division for display is left to the view.
     */
    private int amount;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
