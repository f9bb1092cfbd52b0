/*
 * Paging parameters only: build turns pageNumber and pageSize into strings, checks them with
 * checkParamsNecessary and puts them in the inherited mParams under "pageNumber" and "pageSize".
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class UserListTradeRequest extends BaseRequest {
    private static final String PAGE_SIZE = "pageSize";
    private static final String PAGE_NUMBER = "pageNumber";
    private int pageNumber;
    private int pageSize;

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, String> build() {
        // Concatenation with "" never gives null, so unset page fields are checked and sent as
        // "0"; for example pageSize left unset goes out as "0".
        checkParamsNecessary(PAGE_NUMBER, pageNumber + "");
        checkParamsNecessary(PAGE_SIZE, pageSize + "");
        mParams.put(PAGE_NUMBER, pageNumber + "");
        mParams.put(PAGE_SIZE, pageSize + "");
        return mParams;
    }
}
