/*
 * Serializable holder of one playId string, stored and returned exactly as given, null included.
 */
package com.priviren.llama.android.bean.script.response;

import java.io.Serializable;

public class ScriptCreateScriptResponse implements Serializable {
    private String playId;

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }
}
