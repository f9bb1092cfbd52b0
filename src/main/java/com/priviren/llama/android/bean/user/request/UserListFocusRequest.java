/*
 * Paged-list parameters for a userId and a type: build checks userId, type and the two page ints,
 * converted to strings, with checkParamsNecessary and puts all four into the inherited mParams.
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class UserListFocusRequest extends BaseRequest {
    private String userId;
    private String type;
    private int pageNumber;
    private int pageSize;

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
        // The ints become strings by concatenation, which never yields null: an unset pageNumber
        // is checked and sent as "0", so these checks see a value even when no setter was called.
        checkParamsNecessary("pageNumber", pageNumber + "");
        checkParamsNecessary("pageSize", pageSize + "");
        mParams.put("userId", userId);
        mParams.put("type", type);
        mParams.put("pageNumber", pageNumber + "");
        mParams.put("pageSize", pageSize + "");
        return mParams;
    }
}
