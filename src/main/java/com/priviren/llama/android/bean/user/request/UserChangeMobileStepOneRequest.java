/*
 * Parameters carrying a password and an SMS code: build checks both with checkParamsNecessary and
 * puts them in the inherited mParams under "pwd" and "smsCode".
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class UserChangeMobileStepOneRequest extends BaseRequest {
    private String pwd;
    private String smsCode;

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    @Override
    public Map<String, String> build() {
        // Both checks run before either put, pwd first.
        checkParamsNecessary("pwd", pwd);
        checkParamsNecessary("smsCode", smsCode);
        mParams.put("pwd", pwd);
        mParams.put("smsCode", smsCode);
        return mParams;
    }
}
