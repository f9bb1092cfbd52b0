/*
 * Sends a playId together with a fixed type entry. build checks the id through
 * checkParamsNecessary, then puts the id and the type into mParams.
 */
package com.priviren.llama.android.bean.script.reqquest;

import com.priviren.llama.android.bean.BaseRequest;

import java.io.Serializable;
import java.util.Map;

public class ScriptGetShareScriptInfoRequest extends BaseRequest implements Serializable {

    private String playId;

    public ScriptGetShareScriptInfoRequest() {
        super();
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    @Override
    public Map<String, String> build() {
        checkParamsNecessary("playId", playId);
        mParams.put("playId", playId);
        // type has no field or setter, so every built map carries the literal ALL under this key.
        mParams.put("type", "ALL");
        return mParams;
    }
}
