/*
 * Parameters for a password change: build checks oldPwd and newPwd with checkParamsNecessary, then
 * puts both in the inherited mParams and returns it.
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class UserUpdatePasswordRequest extends BaseRequest {
    private String newPwd;
    private String oldPwd;

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    @Override
    public Map<String, String> build() {
        // oldPwd is checked first, and both checks run before either put.
        checkParamsNecessary("oldPwd", oldPwd);
        checkParamsNecessary("newPwd", newPwd);
        mParams.put("oldPwd", oldPwd);
        mParams.put("newPwd", newPwd);
        return mParams;
    }
}
