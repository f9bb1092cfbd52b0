/*
 * Carries one playId. build checks it with checkParamsNecessary, stores it in the inherited
 * mParams map and returns that map.
 */
package com.priviren.llama.android.bean.script.reqquest;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class ScriptReportScriptRequest extends BaseRequest {

    private String playId;

    public ScriptReportScriptRequest() {
        super();
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    @Override
    public Map<String, String> build() {
        checkParamsNecessary("playId", playId);
        mParams.put("playId", playId);
        return mParams;
    }
}
