/*
 * Parameters holding an openid and an access token: build checks both with checkParamsNecessary,
 * then puts them into the inherited mParams under "openid" and "access_token" and returns it.
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class UserBindWeixinRequest extends BaseRequest {
    private static final String ACCESS_TOKEN = "access_token";
    private static final String OPENID = "openid";
    private String accessToken;
    private String openid;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Map<String, String> build() {
        // The setters store values without checks, so within this class build is the only place
        // they are checked; openid is checked first, and both checks come before the puts.
        checkParamsNecessary(OPENID, this.openid);
        checkParamsNecessary(ACCESS_TOKEN, this.accessToken);
        this.mParams.put(OPENID, this.openid);
        this.mParams.put(ACCESS_TOKEN, this.accessToken);
        return this.mParams;
    }
}
