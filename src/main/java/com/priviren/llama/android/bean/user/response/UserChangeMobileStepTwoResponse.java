package com.priviren.llama.android.bean.user.response;

import java.io.Serializable;

/**
 * 更换手机号第二步的返回
 */
public class UserChangeMobileStepTwoResponse implements Serializable {
}
