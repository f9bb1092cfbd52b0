package com.priviren.llama.android.bean.user.response;

import java.io.Serializable;

/**
 * 微博好友匹配的返回
 */
public class UserListWeiboFocusResponse implements Serializable {
}
