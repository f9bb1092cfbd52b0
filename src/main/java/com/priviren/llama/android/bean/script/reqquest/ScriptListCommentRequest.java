/*
 * Holds a playId and the paging pair pageNumber and pageSize. build passes each one through
 * checkParamsNecessary and then writes all three as strings into the inherited mParams, returning
 * that map.
 */
package com.priviren.llama.android.bean.script.reqquest;

import com.priviren.llama.android.bean.BaseRequest;

import java.io.Serializable;
import java.util.Map;

public class ScriptListCommentRequest extends BaseRequest implements Serializable {

    private String playId;
    private int pageNumber;
    private int pageSize;

    public ScriptListCommentRequest() {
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
        // The paging values are ints turned into text with "" + value, so they can never be null.
        // An unset page number or page size is checked and sent as "0", and a value such as 20 is
        // sent as "20".
        checkParamsNecessary("pageNumber", "" + pageNumber);
        checkParamsNecessary("pageSize", "" + pageSize);
        mParams.put("playId", playId);
        mParams.put("pageNumber", "" + pageNumber);
        mParams.put("pageSize", "" + pageSize);
        return mParams;
    }
}
