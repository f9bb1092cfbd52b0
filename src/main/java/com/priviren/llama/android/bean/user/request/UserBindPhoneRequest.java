/*
 * Parameters for binding a phone number: mobile, pwd and smsCode are set one by one, then build
 * runs checkParamsNecessary on all three and puts them in the inherited mParams, which it returns.
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class UserBindPhoneRequest extends BaseRequest {
    /**
     * Each constant serves as both the checked name and the map key, so the two stay in step.
     */
    private static final String MOBILE = "mobile";
    private static final String PWD = "pwd";
    private static final String SMSCODE = "smsCode";
    private String mobile;
    private String pwd;
    private String smsCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public Map<String, String> build() {
        // All three checks run before any put, in the order mobile, pwd, smsCode.
        checkParamsNecessary(MOBILE, this.mobile);
        checkParamsNecessary(PWD, this.pwd);
        checkParamsNecessary(SMSCODE, this.smsCode);
        this.mParams.put(MOBILE, this.mobile);
        this.mParams.put(PWD, this.pwd);
        this.mParams.put(SMSCODE, this.smsCode);
        return this.mParams;
    }
}
