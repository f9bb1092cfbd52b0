/*
 * Parameters holding a uid and an access token: build checks both with checkParamsNecessary, then
 * puts them into the inherited mParams under "uid" and "access_token".
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class UserBindWeiboRequest extends BaseRequest {
    private static final String ACCESS_TOKEN = "access_token";
    private static final String UID = "uid";
    private String accessToken;
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Map<String, String> build() {
        // Both checks run before either put, uid first; the setters themselves accept anything,
        // null included.
        checkParamsNecessary(UID, this.uid);
        checkParamsNecessary(ACCESS_TOKEN, this.accessToken);
        this.mParams.put(UID, this.uid);
        this.mParams.put(ACCESS_TOKEN, this.accessToken);
        return this.mParams;
    }
}
