/*
 * Parameter builder for an SMS code and a new password: the setters store the two strings
 * unchecked, and build checks them and copies them into the inherited mParams under "smsCode" and
 * "newPwd".
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class GetPasswordModifyVerifyCodeRequest extends BaseRequest {
    private String smsCode;
    private String newPwd;

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    @Override
    public Map<String, String> build() {
        // Both values go through checkParamsNecessary before either is put, so mParams is written
        // only after both checks have run.
        checkParamsNecessary("smsCode", smsCode);
        checkParamsNecessary("newPwd", newPwd);
        mParams.put("smsCode", smsCode);
        mParams.put("newPwd", newPwd);
        return mParams;
    }
}
