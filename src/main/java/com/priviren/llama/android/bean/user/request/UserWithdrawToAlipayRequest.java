/*
 * Collects an amount and an Alipay account with the account's real name. build passes each value
 * to the inherited checkParamsNecessary and writes all three into the inherited parameter map
 * under the key constants, then returns that map. The setters must run before build, since build
 * reads the fields as they are.
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.Map;

public class UserWithdrawToAlipayRequest extends BaseRequest {
    private static final String AMOUNT = "amount";
    /**
     * The wire key differs from the field name: alipayAccount goes out as "alipay".
     */
    private static final String ALIPAY_ACCOUNT = "alipay";
    private static final String ALIPAY_REALNAME = "alipayRealname";
    /**
     * An int that is 0 until set; build sends it as decimal text, so 500 becomes "500".
     */
    private int amount;
    private String alipayAccount;
    private String alipayRealname;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setAlipayRealname(String alipayRealname) {
        this.alipayRealname = alipayRealname;
    }

    public Map<String, String> build() {
        checkParamsNecessary(AMOUNT, "" + this.amount);
        checkParamsNecessary(ALIPAY_ACCOUNT, this.alipayAccount);
        checkParamsNecessary(ALIPAY_REALNAME, this.alipayRealname);
        this.mParams.put(AMOUNT, "" + this.amount);
        this.mParams.put(ALIPAY_ACCOUNT, this.alipayAccount);
        this.mParams.put(ALIPAY_REALNAME, this.alipayRealname);
        return this.mParams;
    }
}
