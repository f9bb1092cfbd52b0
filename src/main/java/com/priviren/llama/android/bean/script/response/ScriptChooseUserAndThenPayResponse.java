/*
 * Serializable holder for the order data returned when a user is chosen and paid for. It has eight
 * text fields, each with a getter and setter and no logic. One field serves one payment route and
 * the other seven serve the other, and every field stays null until set.
 */
package com.priviren.llama.android.bean.script.response;

import java.io.Serializable;

/**
 * 选定演员并支付：orderInfo 给支付宝，其余字段给微信支付
 */
public class ScriptChooseUserAndThenPayResponse implements Serializable {
    /**
     * Stands on its own: the seven fields from appId to sign form a separate group from this one.
     */
    private String orderInfo;
    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * package is a reserved word in Java, so this field cannot carry that bare name.
     */
    private String packageValue;
    /**
     * Kept as a String, like nonceStr and sign, so the value passes on exactly as received, digits
     * and any leading zeros included.
     */
    private String timeStamp;
    private String nonceStr;
    private String sign;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
