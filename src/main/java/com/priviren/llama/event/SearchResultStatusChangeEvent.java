package com.priviren.llama.event;

import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.android.bean.http.global.PlayStatus;

import java.util.List;

/**
 * Posted when a play of the search results starts or pauses.
 */
public class SearchResultStatusChangeEvent {
    private int position;
    private PlayStatus playStatus;
    private List<FinishedPlayPOD> items;

    public SearchResultStatusChangeEvent(int position, PlayStatus playStatus) {
        this.position = position;
        this.playStatus = playStatus;
    }

    public int getPosition() {
        return position;
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    public List<FinishedPlayPOD> getItems() {
        return items;
    }

    public void setItems(List<FinishedPlayPOD> items) {
        this.items = items;
    }
}
