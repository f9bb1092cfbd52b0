/*
 * Paged-list parameters for a type: build checks type plus pageNumber and pageSize as strings with
 * checkParamsNecessary, then puts all three in the inherited mParams, which it returns.
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class UserListUserInfoRequest extends BaseRequest {
    private static final String TYPE = "type";
    private static final String PAGENUMBER = "pageNumber";
    private static final String PAGESIZE = "pageSize";
    private String type;
    private int pageNumber;
    private int pageSize;

    public void setType(String type) {
        this.type = type;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Map<String, String> build() {
        checkParamsNecessary(TYPE, this.type);
        // The ints are converted with + "", which never gives null: if setPageNumber is never
        // called, "0" is what gets checked and sent.
        checkParamsNecessary(PAGENUMBER, this.pageNumber + "");
        checkParamsNecessary(PAGESIZE, this.pageSize + "");
        this.mParams.put(TYPE, this.type);
        this.mParams.put(PAGENUMBER, this.pageNumber + "");
        this.mParams.put(PAGESIZE, this.pageSize + "");
        return this.mParams;
    }
}
