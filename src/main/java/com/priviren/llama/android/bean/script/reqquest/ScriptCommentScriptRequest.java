/*
 * Turns playId, content and an optional userId into the inherited mParams map. build checks only
 * playId and content through checkParamsNecessary.
 */
package com.priviren.llama.android.bean.script.reqquest;

import android.text.TextUtils;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class ScriptCommentScriptRequest extends BaseRequest {

    private String playId;
    private String userId;
    private String content;

    public ScriptCommentScriptRequest() {
        super();
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Map<String, String> build() {

        checkParamsNecessary("playId", playId);
        checkParamsNecessary("content", content);

        mParams.put("playId", playId);
        // TextUtils.isEmpty is true both for null and for a zero-length string. In either case the
        // userId key is not added, and the map holds only playId and content.
        if(!TextUtils.isEmpty(userId)){
            mParams.put("userId", userId);
        }
        mParams.put("content", content);
        return mParams;
    }
}
