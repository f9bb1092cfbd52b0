/*
 * Serializable wrapper whose only field is a list of ScriptGetShareScriptInfoResponse entries; the
 * setter keeps the caller's list reference and the getter returns that same reference.
 */
package com.priviren.llama.android.bean.script.response;

import java.io.Serializable;
import java.util.List;

public class ScriptGetShareScriptInfoResponseList implements Serializable{
    private List<ScriptGetShareScriptInfoResponse> data;

    public List<ScriptGetShareScriptInfoResponse> getData() {
        return data;
    }

    public void setData(List<ScriptGetShareScriptInfoResponse> data) {
        this.data = data;
    }
}
