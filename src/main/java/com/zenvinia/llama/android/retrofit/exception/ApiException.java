/*
 * Turns numeric error codes into unchecked exceptions that carry a fixed Chinese message. Each
 * code is an int constant with a paired DESC_ message string, and a static table links the two.
 * The int constructor looks the code up in that table and passes the message on to the String
 * constructor, which hands it to RuntimeException. Because the table is filled in a static
 * initializer, it is complete before either constructor can run. Only the message text survives;
 * the code itself is not stored on the exception.
 */
package com.zenvinia.llama.android.retrofit.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends RuntimeException, so methods that throw it need no throws clause and callers are not
 * forced to catch it.
 */
public class ApiException extends RuntimeException {

    /**
     * 401 is the HTTP Unauthorized status value; it sits far below the 1001–1036 range, so it
     * never collides with the other keys.
     */
    public static final int UNAUTHORIZD = 401;

    /**
     * Application codes run without gaps from 1001 to 1036. Adding one needs a constant here, a
     * DESC_ string below and a put in the static block; without the put, new ApiException(code)
     * ends up with a null message.
     */
    public static final int MOBILE_ALREADY_REGISTERED = 1001;
    public static final int PWD_INVALID = 1002;
    public static final int SMS_CODE_INVALID = 1003;
    public static final int MOBILE_INVALID = 1004;
    public static final int MOBILE_FREQUENCY_INVALID = 1005;
    public static final int MOBILE_NOT_REGISTERED = 1006;
    public static final int PWD_NOT_CORRECT = 1007;
    public static final int PARA_ERROR = 1008;
    public static final int NAME_INVALID = 1009;

    public static final int ALREADY_BIND_QQ = 1010;
    public static final int ALREADY_BIND_WEIBO = 1011;
    public static final int ALREADY_BIND_WEIXIN = 1012;
    public static final int ALREADY_BIND_MOBILE = 1013;
    public static final int ALREADY_BIND_BY_OTHERS = 1014;
    public static final int NOT_BIND_MOBILE = 1015;
    public static final int NO_CONTENT = 1016;
    public static final int CONTENT_TOO_LONG = 1017;
    public static final int INVALID_FEE = 1018;
    public static final int CREATER_CAN_NOT_OP = 1019;
    public static final int ALREADY_APPLIED = 1020;
    public static final int CAN_NOT_APPLIED = 1021;
    public static final int CAN_NOT_PAY = 1022;
    public static final int NOT_CREATER = 1023;
    public static final int NOT_APPLIED = 1024;
    public static final int NOT_ENOUGH_MONEY = 1025;
    public static final int CAN_NOT_UPLOAD = 1026;
    public static final int ALREADY_ZAN = 1027;
    public static final int USER_NOT_EXIST = 1028;
    public static final int PLAY_NOT_EXIST = 1029;
    public static final int ALREADY_FOLLOWED = 1030;
    public static final int ALREADY_REPORT = 1031;
    public static final int NOT_BIND_WEIBO = 1032;
    public static final int WEIBO_UNAUTH = 1033;
    public static final int USER_BLOCKED = 1034;
    public static final int KEYWORD_INVALID = 1035;
    public static final int PLAY_NOT_VISIBLE = 1036;


    /**
     * The DESC_ strings are linked to their codes only by the puts in the static block, not by
     * matching names, so renaming a constant does not change the lookup.
     */
    public static final String DESC_UNAUTHORIZD = "Token无效,请重新登录";

    public static final String DESC_MOBILE_ALREADY_REGISTERED = "手机号已经注册";
    public static final String DESC_PWD_INVALID = "密码格式不符合要求";
    public static final String DESC_SMS_CODE_INVALID = "验证码不正确";
    public static final String DESC_MOBILE_INVALID = "手机号不正确";
    public static final String DESC_MOBILE_FREQUENCY_INVALID = "验证码发送过于频繁";
    public static final String DESC_MOBILE_NOT_REGISTERED = "手机号未注册";
    public static final String DESC_PWD_NOT_CORRECT = "密码错误";
    public static final String DESC_PARA_ERROR = "参数错误";
    public static final String DESC_NAME_INVALID = "昵称无效";

    public static final String DESC_ALREADY_BIND_QQ = "已经绑定QQ账号";
    public static final String DESC_ALREADY_BIND_WEIBO = "已经绑定新浪微博账号";
    public static final String DESC_ALREADY_BIND_WEIXIN = "已经绑定微信账号";
    public static final String DESC_ALREADY_BIND_MOBILE = "已经绑定手机号";
    public static final String DESC_ALREADY_BIND_BY_OTHERS = "已注册或被其他账号绑定";
    public static final String DESC_NOT_BIND_MOBILE = "还没有绑定手机号";

    public static final String DESC_NO_CONTENT = "请输入内容";
    public static final String DESC_CONTENT_TOO_LONG = "内容过长";
    public static final String DESC_INVALID_FEE = "片酬无效";
    public static final String DESC_CREATER_CAN_NOT_OP = "发起者不可以申请";
    public static final String DESC_ALREADY_APPLIED = "已经申请过";
    public static final String DESC_CAN_NOT_APPLIED = "已经不能申请了";
    public static final String DESC_CAN_NOT_PAY = "已经支付过了";
    public static final String DESC_NOT_CREATER = "你不是该剧本的创建者";
    public static final String DESC_NOT_APPLIED = "该用户没有申请过";
    public static final String DESC_NOT_ENOUGH_MONEY = "余额不足";

    public static final String DESC_CAN_NOT_UPLOAD = "不能上传视频";

    public static final String DESC_ALREADY_ZAN = "不能再赞了";
    public static final String DESC_USER_NOT_EXIST = "用户不存在";
    public static final String DESC_PLAY_NOT_EXIST = "剧本不存在";
    public static final String DESC_ALREADY_FOLLOWED = "你已经关注过了";
    public static final String DESC_ALREADY_REPORT = "你已经举报过了";
    public static final String DESC_NOT_BIND_WEIBO = "没有绑定微博";
    public static final String DESC_WEIBO_UNAUTH = "微博授权过期";
    public static final String DESC_USER_BLOCKED = "您的账户存在异常,请尝试联系客服";
    public static final String DESC_KEYWORD_INVALID = "请输入有效关键字";
    public static final String DESC_PLAY_NOT_VISIBLE = "剧本涉嫌违规,已被管理员删除";

    /**
     * Keys are boxed codes and values are messages. Only the static block writes to it and
     * getApiExceptionMessage reads it. Class initialization finishes before any constructor runs,
     * so readers see the full table.
     */
    private static Map<Integer, String> exceptionMap = new HashMap<Integer, String>();

    static {
        // Every put uses a distinct key. A repeated key would silently replace the earlier
        // message, because HashMap keeps only the last value for a key.
        exceptionMap.put(UNAUTHORIZD, DESC_UNAUTHORIZD);
        exceptionMap.put(MOBILE_ALREADY_REGISTERED, DESC_MOBILE_ALREADY_REGISTERED);
        exceptionMap.put(PWD_INVALID, DESC_PWD_INVALID);
        exceptionMap.put(SMS_CODE_INVALID, DESC_SMS_CODE_INVALID);
        exceptionMap.put(MOBILE_INVALID, DESC_MOBILE_INVALID);
        exceptionMap.put(MOBILE_FREQUENCY_INVALID, DESC_MOBILE_FREQUENCY_INVALID);
        exceptionMap.put(MOBILE_NOT_REGISTERED, DESC_MOBILE_NOT_REGISTERED);
        exceptionMap.put(PWD_NOT_CORRECT, DESC_PWD_NOT_CORRECT);
        exceptionMap.put(PARA_ERROR, DESC_PARA_ERROR);
        exceptionMap.put(NAME_INVALID, DESC_NAME_INVALID);
        exceptionMap.put(ALREADY_BIND_QQ, DESC_ALREADY_BIND_QQ);
        exceptionMap.put(ALREADY_BIND_WEIBO, DESC_ALREADY_BIND_WEIBO);
        exceptionMap.put(ALREADY_BIND_WEIXIN, DESC_ALREADY_BIND_WEIXIN);
        exceptionMap.put(ALREADY_BIND_MOBILE, DESC_ALREADY_BIND_MOBILE);
        exceptionMap.put(ALREADY_BIND_BY_OTHERS, DESC_ALREADY_BIND_BY_OTHERS);
        exceptionMap.put(NOT_BIND_MOBILE, DESC_NOT_BIND_MOBILE);
        exceptionMap.put(NO_CONTENT, DESC_NO_CONTENT);
        exceptionMap.put(CONTENT_TOO_LONG, DESC_CONTENT_TOO_LONG);
        exceptionMap.put(INVALID_FEE, DESC_INVALID_FEE);
        exceptionMap.put(CREATER_CAN_NOT_OP, DESC_CREATER_CAN_NOT_OP);
        exceptionMap.put(ALREADY_APPLIED, DESC_ALREADY_APPLIED);
        exceptionMap.put(CAN_NOT_APPLIED, DESC_CAN_NOT_APPLIED);
        exceptionMap.put(CAN_NOT_PAY, DESC_CAN_NOT_PAY);
        exceptionMap.put(NOT_CREATER, DESC_NOT_CREATER);
        exceptionMap.put(NOT_APPLIED, DESC_NOT_APPLIED);
        exceptionMap.put(NOT_ENOUGH_MONEY, DESC_NOT_ENOUGH_MONEY);
        exceptionMap.put(CAN_NOT_UPLOAD, DESC_CAN_NOT_UPLOAD);
        exceptionMap.put(ALREADY_ZAN, DESC_ALREADY_ZAN);
        exceptionMap.put(USER_NOT_EXIST, DESC_USER_NOT_EXIST);
        exceptionMap.put(PLAY_NOT_EXIST, DESC_PLAY_NOT_EXIST);
        exceptionMap.put(ALREADY_FOLLOWED, DESC_ALREADY_FOLLOWED);
        exceptionMap.put(ALREADY_REPORT, DESC_ALREADY_REPORT);
        exceptionMap.put(NOT_BIND_WEIBO, DESC_NOT_BIND_WEIBO);
        exceptionMap.put(WEIBO_UNAUTH, DESC_WEIBO_UNAUTH);
        exceptionMap.put(USER_BLOCKED, DESC_USER_BLOCKED);
        exceptionMap.put(KEYWORD_INVALID, DESC_KEYWORD_INVALID);
        exceptionMap.put(PLAY_NOT_VISIBLE, DESC_PLAY_NOT_VISIBLE);
    }

    /**
     * The code is resolved to text and then dropped, so code that catches this exception can only
     * inspect getMessage(). An unmapped value, for example 500, yields an exception whose message
     * is null.
     */
    public ApiException(int code) {
        // The lookup helper has to be static because the argument to this(...) is evaluated before
        // the object exists and cannot use instance members.
        this(getApiExceptionMessage(code));
    }

    /**
     * Lets callers supply any text directly, such as a server-provided message or one for a code
     * that has no table entry.
     */
    public ApiException(String msg) {
        super(msg);
    }


    private static String getApiExceptionMessage(int code) {
        // The int is autoboxed for the lookup. For example, 1007 returns DESC_PWD_NOT_CORRECT,
        // while a missing key returns null instead of throwing, and that null then becomes the
        // exception message.
        String message = exceptionMap.get(code);
        return message;
    }
}
