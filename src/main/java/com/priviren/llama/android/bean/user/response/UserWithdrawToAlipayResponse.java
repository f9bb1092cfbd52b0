/*
 * Holds one int balance left after a withdrawal, which is 0 until set.
 */
package com.priviren.llama.android.bean.user.response;

import java.io.Serializable;

/**
 * 提现后的余额
 */
public class UserWithdrawToAlipayResponse implements Serializable {
    private int balance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
