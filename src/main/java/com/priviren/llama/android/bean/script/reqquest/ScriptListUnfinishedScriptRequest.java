/*
 * Same shape as the hall request, but for a page of unfinished scripts: pageNumber and pageSize
 * are set first, then build writes them as decimal text into the inherited map.
 */
package com.priviren.llama.android.bean.script.reqquest;

import com.priviren.llama.android.bean.BaseRequest;

import java.io.Serializable;
import java.util.Map;

/**
 * 未完成剧本的分页请求
 */
public class ScriptListUnfinishedScriptRequest extends BaseRequest implements Serializable {

    private int pageNumber;
    private int pageSize;

    public ScriptListUnfinishedScriptRequest() {
        super();
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, String> build() {
        checkParamsNecessary("pageNumber", "" + pageNumber);
        checkParamsNecessary("pageSize", "" + pageSize);
        // A value of 12 goes out as "12". Both keys are written on every build, so the map always
        // carries the latest setter values.
        mParams.put("pageNumber", "" + pageNumber);
        mParams.put("pageSize", "" + pageSize);
        return mParams;
    }
}
