/*
 * Parameters carrying a new mobile number, an SMS code and a changeToken: build checks all three
 * with checkParamsNecessary, then puts them in the inherited mParams under their field names and
 * returns it.
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class UserChangeMobileStepTwoRequest extends BaseRequest {
    private String newMobile;
    private String smsCode;
    private String changeToken;

    public void setNewMobile(String newMobile) {
        this.newMobile = newMobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setChangeToken(String changeToken) {
        this.changeToken = changeToken;
    }

    @Override
    public Map<String, String> build() {
        // All three checks run before any put, in the order newMobile, smsCode, changeToken; the
        // setters store values unchecked, null included.
        checkParamsNecessary("newMobile", newMobile);
        checkParamsNecessary("smsCode", smsCode);
        checkParamsNecessary("changeToken", changeToken);
        mParams.put("newMobile", newMobile);
        mParams.put("smsCode", smsCode);
        mParams.put("changeToken", changeToken);
        return mParams;
    }
}
