/*
 * Builds the parameter map for a request that carries one playId. build runs checkParamsNecessary
 * on the id, puts it into the inherited mParams map and returns that map.
 */
package com.priviren.llama.android.bean.script.reqquest;

import com.priviren.llama.android.bean.BaseRequest;

import java.io.Serializable;
import java.util.Map;

public class ScriptApplyScriptRequest extends BaseRequest implements Serializable {

    private String playId;

    public ScriptApplyScriptRequest() {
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
