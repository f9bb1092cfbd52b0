/*
 * Collects playId, userId and payType through setters and turns them into the inherited mParams
 * string map in build. All three checkParamsNecessary calls run before the first put, so no value
 * is written until every value has been checked. The map that comes back is mParams itself.
 */
package com.priviren.llama.android.bean.script.reqquest;

import com.priviren.llama.android.bean.BaseRequest;

import java.io.Serializable;
import java.util.Map;

public class ScriptChooseUserAndThenPayRequest extends BaseRequest implements Serializable {

    private String playId;
    private String userId;

    private String payType;

    public ScriptChooseUserAndThenPayRequest() {
        super();
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    @Override
    public Map<String, String> build() {
        checkParamsNecessary("playId", playId);
        checkParamsNecessary("userId", userId);
        checkParamsNecessary("payType", payType);
        mParams.put("playId", playId);
        mParams.put("userId", userId);
        mParams.put("payType", payType);
        return mParams;
    }
}
