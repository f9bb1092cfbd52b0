/*
 * build passes playId, pageNumber and pageSize through checkParamsNecessary, in that order. Only
 * then does it write all three into the inherited mParams, returning that same map.
 */
package com.priviren.llama.android.bean.script.reqquest;

import com.priviren.llama.android.bean.BaseRequest;

import java.io.Serializable;
import java.util.Map;

/**
 * Paged listing by playId.
 */
public class ScriptListWhoPriseRequest extends BaseRequest implements Serializable {

    private String playId;
    private int pageNumber;
    private int pageSize;

    public ScriptListWhoPriseRequest() {
        super();
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    @Override
    public Map<String, String> build() {
        checkParamsNecessary("playId", playId);
        // Unlike playId, the two paging values are primitive ints and never null. Left unset they
        // are 0, so the check and the map both see "0". A page size of 10 becomes "10".
        checkParamsNecessary("pageNumber", "" + pageNumber);
        checkParamsNecessary("pageSize", "" + pageSize);
        mParams.put("playId", playId);
        mParams.put("pageNumber", "" + pageNumber);
        mParams.put("pageSize", "" + pageSize);
        return mParams;
    }
}
