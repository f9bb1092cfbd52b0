/*
 * Holds userId, type and the paging pair pageNumber and pageSize. build checks all four with
 * checkParamsNecessary before any put, then stores them as strings in the inherited mParams and
 * returns that map.
 */
package com.priviren.llama.android.bean.script.reqquest;

import com.priviren.llama.android.bean.BaseRequest;

import java.io.Serializable;
import java.util.Map;

public class ScriptListScriptCompleteRequest extends BaseRequest implements Serializable {

    private String userId;
    private String type;
    private int pageNumber;
    private int pageSize;

    public ScriptListScriptCompleteRequest() {
        super();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, String> build() {
        checkParamsNecessary("userId", userId);
        checkParamsNecessary("type", type);
        // Both paging fields are primitive ints, so their text is always numeric. If the setters
        // are skipped, pageNumber and pageSize go out as "0", while userId and type stay null
        // until set.
        checkParamsNecessary("pageNumber", "" + pageNumber);
        checkParamsNecessary("pageSize", "" + pageSize);
        mParams.put("userId", userId);
        mParams.put("type", type);
        mParams.put("pageNumber", "" + pageNumber);
        mParams.put("pageSize", "" + pageSize);
        return mParams;
    }
}
