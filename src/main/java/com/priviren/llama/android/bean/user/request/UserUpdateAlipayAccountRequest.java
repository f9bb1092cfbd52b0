/*
 * Parameters for an account string and a real name: build checks both with checkParamsNecessary,
 * then puts them in the inherited mParams under the keys held in the two constants.
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class UserUpdateAlipayAccountRequest extends BaseRequest {
    /**
     * The account goes out under "alipay", not "alipayAccount"; the real name keeps its field
     * name.
     */
    private static final String ALIPAY_ACCOUNT = "alipay";
    private static final String ALIPAY_REALNAME = "alipayRealname";
    private String alipayAccount;
    private String alipayRealname;

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setAlipayRealname(String alipayRealname) {
        this.alipayRealname = alipayRealname;
    }

    public Map<String, String> build() {
        checkParamsNecessary(ALIPAY_ACCOUNT, this.alipayAccount);
        checkParamsNecessary(ALIPAY_REALNAME, this.alipayRealname);
        this.mParams.put(ALIPAY_ACCOUNT, this.alipayAccount);
        this.mParams.put(ALIPAY_REALNAME, this.alipayRealname);
        return this.mParams;
    }
}
