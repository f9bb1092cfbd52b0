/*
 * Builds the parameter map for asking for a registration SMS code, storing the phone under the key
 * mobile in the inherited mParams map.
 */
package com.priviren.llama.android.bean.login.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

/**
 * 在第一步注册并获取验证码的请求
 */
public class GetRegisterSMSVerifyCodeRequest extends BaseRequest {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public Map<String, String> build() {
        // Map.put replaces any earlier value, so a later build overwrites mobile with the current
        // phone.
        mParams.put("mobile", phone);
        // Runs after the put, on the same key and value.
        checkParamsNecessary("mobile", phone);
        return mParams;
    }
}
