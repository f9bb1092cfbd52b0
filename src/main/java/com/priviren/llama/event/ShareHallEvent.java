package com.priviren.llama.event;

import android.widget.BaseAdapter;

import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A share or like of a play chosen in a list; the adapter is refreshed when it is done.
 */
public class ShareHallEvent {
    public enum Category {
        SHARE,
        FOCUS
    }

    public Category category;
    public FinishedPlayPOD pod;
    public BaseAdapter adapter;
    public SHARE_MEDIA shareMedia;
}
