/*
 * Holds a playId, a key and a videoThumb, all set separately through setters. build checks all
 * three with checkParamsNecessary before writing any of them into the inherited mParams, and
 * returns that map.
 */
package com.priviren.llama.android.bean.script.reqquest;

import com.priviren.llama.android.bean.BaseRequest;

import java.io.Serializable;
import java.util.Map;

public class ScriptUploadScriptVideoRequest extends BaseRequest implements Serializable {

    private String playId;
    private String key;
    private String videoThumb;

    public ScriptUploadScriptVideoRequest() {
        super();
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    @Override
    public Map<String, String> build() {
        checkParamsNecessary("playId", playId);
        checkParamsNecessary("key", key);
        // All three checks run before the first put, so mParams receives the id, key and thumbnail
        // only after every value has gone through checkParamsNecessary.
        checkParamsNecessary("videoThumb", videoThumb);
        mParams.put("playId", playId);
        mParams.put("key", key);
        mParams.put("videoThumb", videoThumb);
        return mParams;
    }
}
