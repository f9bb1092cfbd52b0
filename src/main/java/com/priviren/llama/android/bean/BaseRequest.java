/*
 * Base for request-parameter builders. Each subclass implements build() to produce a
 * string-to-string map of request parameters. The protected KEY_ constants supply the parameter
 * names, and mParams is a per-instance map that subclasses can fill. checkParamsNecessary only
 * reports an empty key or value in the log and never stops a request from being built.
 */
package com.priviren.llama.android.bean;

import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.L;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {

    /**
     * These are the parameter names sent with requests, and a constant's name and its string
     * differ in places: KEY_PHONE sends "mobile" and KEY_PWD sends "pwd".
     */
    protected static final String KEY_PHONE            = "mobile";
    protected static final String KEY_SMS_CODE         = "smsCode";
    protected static final String KEY_PWD              = "pwd";
    protected static final String KEY_USER_ID          = "userId";
    protected static final String KEY_SECRET           = "secret";
    protected static final String KEY_TYPE             = "type";
    protected static final String KEY_CHANGE_TOKEN     = "changeToken";
    protected static final String KEY_CONTENT          = "content";
    protected static final String KEY_IMAGE            = "image";
    protected static final String KEY_FEE              = "fee";
    protected static final String KEY_CONTACTS         = "contacts";
    protected static final String KEY_INVITE           = "invite";
    protected static final String KEY_COMMENT_SIZE     = "commentSize";
    protected static final String KEY_VIDEO_THUMB      = "videoThumb";
    protected static final String KEY_KEY              = "key";
    protected static final String KEY_PLAY_ID          = "playId";
    protected static final String KEY_OLD_PWD          = "oldPwd";
    protected static final String KEY_NEW_PWD          = "newPwd";
    protected static final String KEY_NEW_MOBILE       = "newMobile";
    protected static final String KEY_PAY_TYPE         = "payType";
    protected static final String KEY_PAGE_NUMBER      = "pageNumber";
    protected static final String KEY_PAGE_SIZE        = "pageSize";

    /**
     * Each instance gets its own map, and nothing here clears it. Reusing one request object keeps
     * earlier entries, and a second put with the same key replaces the first value.
     */
    protected Map<String, String> mParams = new HashMap<>();

    /**
     * 构建请求哈希表
     */
    public abstract Map<String, String> build();
    
    /**
     * Logs through L.d when either argument is null or has zero length, as TextUtils.isEmpty
     * decides; it neither throws nor touches mParams. For key "mobile" and value "" the log reads
     * key or value empty [mobile ][  ].
     */
    public void checkParamsNecessary( String key, String value ) {
        if ( TextUtils.isEmpty(key) || TextUtils.isEmpty(value) ) {
            L.d( "key or value empty [" + key + " ][ " + value + " ]");
        }

    }
}
