/*
 * Holds a playId and a commentSize. build checks both with checkParamsNecessary and writes them
 * into the inherited mParams as strings.
 */
package com.priviren.llama.android.bean.script.reqquest;

import com.priviren.llama.android.bean.BaseRequest;

import java.io.Serializable;
import java.util.Map;

public class ScriptGetScriptInfoRequest extends BaseRequest implements Serializable {

    private String playId;
    private int commentSize;


    public ScriptGetScriptInfoRequest() {
        super();
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setCommentSize(int commentSize) {
        this.commentSize = commentSize;
    }

    @Override
    public Map<String, String> build() {
        checkParamsNecessary("playId", playId);
        // commentSize is a primitive int, so its text is always numeric. If it is left unset it is
        // 0, and both the check and the map get "0".
        checkParamsNecessary("commentSize", "" + commentSize);
        mParams.put("playId", playId);
        mParams.put("commentSize", "" + commentSize);
        return mParams;
    }
}
