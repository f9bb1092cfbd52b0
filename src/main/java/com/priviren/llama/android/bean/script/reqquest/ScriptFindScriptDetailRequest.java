/*
 * Wraps a single playId. build checks it with checkParamsNecessary, then stores it in the
 * inherited mParams map and returns that map.
 */
package com.priviren.llama.android.bean.script.reqquest;

import com.priviren.llama.android.bean.BaseRequest;

import java.io.Serializable;
import java.util.Map;

public class ScriptFindScriptDetailRequest extends BaseRequest implements Serializable {

    private String playId;

    public ScriptFindScriptDetailRequest() {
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
