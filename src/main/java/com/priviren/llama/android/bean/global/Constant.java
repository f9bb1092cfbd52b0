/*
 * Shared constants for the whole app: a base service URL, relative request paths that start with a
 * slash, local table and column names, thread-mode flags, preference keys and network timeouts.
 * Most fields are public static but not final, so any code can reassign them at runtime and every
 * later reader sees the new value. Only the fields marked final are compile-time constants that
 * callers copy into their own code. Several path fields hold the same string, and each is a
 * separate field, so changing one leaves the others as they were.
 */
package com.priviren.llama.android.bean.global;

@SuppressWarnings("ALL")
public class Constant {

    /**
     * This field is not final. The PATH_ values below carry no host, only a path beginning with
     * "/".
     */
    public static String PRE_URL = "https://api.sample-service.example";

    public static String TABLE_USER = "user";

    public static String TABLE_GLOBAL = "table_global";
    
    public static String TABLE_GLOBAL_LOGIN_STATE = "loginState";

    public static String TABLE_GLOBAL_LOGIN_PHONE = "mobile";

    public static String TABLE_GLOBAL_LOGIN_UNAME = "nick";

    public static String TABLE_USER_ROW_TOKEN = "token";

    /**
     * Holds the same path as PATH_LOGIN_PHONE, in a separate field.
     */
    public static String PATH_MOBILE_LOGIN = "/login/mobileLogin";

    /**
     * Same string as PATH_LOGIN_SEND_SMS_2_GET_VERIFICATION_CODE and
     * PATH_LOGIN_REGISTER_GET_VERIFY_CODE.
     */
    public static String PATH_REGISTER_CODE = "/login/getRegSmsCode";

    /** 消息分类列表 */
    public static String PATH_MESSAGE_CATEGORY_LIST = "/message/getTypeList";

    /** 消息分类列表内容获取 */
    public static String PATH_MESSAGE_CATEGORY_INNER_DATA = "/message/getNotifyByType";

    /**
     * Unlike the paths around it, this one is final and cannot be reassigned.
     */
    public static final String PATH_MESSAGE_CATEGORY_UNREAD = "/message/update";

    /**
     * 三标登录
     */
    public static String PATH_LOGIN_WEIXIN = "/login/weixinLogin";
    /**
     * 发送验证码获取
     */
    public static String PATH_LOGIN_SEND_SMS_2_GET_VERIFICATION_CODE = "/login/getRegSmsCode";
    /**
     * QQ登陆
     */
    public static String PATH_LOGIN_QQ = "/login/qqLogin";
    /**
     * 微博
     */
    public static String PATH_LOGIN_WEIBO = "/login/weiboLogin";

    /**
     * 手机登陆请求路径
     */
    public static String PATH_LOGIN_PHONE = "/login/mobileLogin";
    /**
     * 忘记密码获取验证码
     */
    public static String PATH_LOGIN_FORGET_PWD = "/login/getRetrievePwdSmsCode";
    /**
     * 注册获取验证码
     */
    public static String PATH_LOGIN_REGISTER_GET_VERIFY_CODE = "/login/getRegSmsCode";
    /**
     * 通过短信验证码重置密码
     */
    public static String PATH_LOGIN_UPDATE_PWD = "/login/resetPwdBySms";

    /**
     * 关注
     */
    public static String PATH_SCRIPT_FOLLOW_USER = "/user/follow";

    /**
     * 取消关注
     */
    public static String PATH_SCRIPT_UNFOLLOW_USER = "/user/unfollow";

    /********************** 用户信息 ************************/
    // 根据用户id查询用户信息
    public static String PATH_USER_GET_INFO_BY_ID = "/user/getUserInfoByUid";
    // 查询自己的用户信息
    public static String PATH_USER_GET_INFO_SELF = "/user/getUserInfo";
    // 注册账号
    public static String PATH_USER_REGISTER = "/login/mobileReg";
    // 个人信息设置
    public static String PATH_USER_UPDATE_USER_INFO = "/user/updateUserInfo";

    /**
     * 搜索热门
     */
    public static String PATH_SEARCH_HOT_INFO = "/discover/hotInfo";
    /**
     * 搜索
     */
    public static String PATH_SEARCH_SEARCH = "/discover/search";

    /**
     * 获取七牛上传token
     */
    public static String PATH_3THIRD_UPLOAD_TOKEN = "/qiniuauth/getUploadToken";

    /////////////////////////全局基本常量定义区/////////////////////////////////
    public static final int THREAD_ASYNC = 0x01 << 0xc;

    /**
     * THREAD_ASYNC is 1 shifted left by 0xc (twelve) places, which is 4096, so this value is 4097
     * and the two flags never collide.
     */
    public static final int THREAD_SYNC = THREAD_ASYNC + 1;

    public static String KEY_GLOBAL_INSTALLATION = "global_installation";

    public static final String TABLE_USER_LOGIN_ID = "id";

    /**
     * The key string "preLogo" does not follow the constant's name.
     */
    public static final String TABLE_USER_LOGIN_HEADER_URL = "preLogo";

    /**
     * Same string, "nick", as TABLE_GLOBAL_LOGIN_UNAME.
     */
    public static final String TABLE_USER_LOGIN_USER_NAME = "nick";

    public static final String KEY_GLOBAL_CHANNEL_NAME = "global_channel_name";

    public static String KEY_GLOBAL_CLIENT_VERSION = "global_client_version";

    /**
     * This key and the next two end in an underscore, so any suffix appended to them follows it
     * directly: appending "42" gives key_global_client_login_unread_praise_42.
     */
    public static String KEY_GLOBAL_CLIENT_LOGIN_UNREAD_PRAISE = "key_global_client_login_unread_praise_";

    public static String KEY_GLOBAL_CLIENT_LOGIN_UNREAD_COMMENT = "key_global_client_login_unread_comment_";

    public static String KEY_GLOBAL_CLIENT_LOGIN_UNREAD_ORDER = "key_global_client_login_unread_order_";

    // 连接超时时间
    public static final int CONNECT_TIME_OUT = 10;

    // 读取超时时间
    public static final long READ_TIME_OUT = 10;


}
