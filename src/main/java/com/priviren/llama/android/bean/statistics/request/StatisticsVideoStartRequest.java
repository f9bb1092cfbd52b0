/*
 * Builds a one-entry parameter map: setPlayId stores the id unchecked, and build runs
 * checkParamsNecessary on it before putting it under "playId" in the inherited mParams, which it
 * returns.
 */
package com.priviren.llama.android.bean.statistics.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class StatisticsVideoStartRequest extends BaseRequest {
    private String playId;

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    @Override public Map<String, String> build() {
        checkParamsNecessary("playId", playId);
        mParams.put("playId", playId);
        return mParams;
    }
}
