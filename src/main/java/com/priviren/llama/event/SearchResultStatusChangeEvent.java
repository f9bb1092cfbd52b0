package com.priviren.llama.event;

import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.android.bean.http.global.PlayStatus;

import java.util.List;

/**
 * Posted when a play of the search results starts or pauses. No subscriber reads what it carries.
 */
public class SearchResultStatusChangeEvent {

    public SearchResultStatusChangeEvent(int position, PlayStatus playStatus) {
    }

    public void setItems(List<FinishedPlayPOD> items) {
    }
}
