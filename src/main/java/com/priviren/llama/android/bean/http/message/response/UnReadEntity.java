package com.priviren.llama.android.bean.http.message.response;

import java.io.Serializable;

/**
 * 某一类消息的未读条目
 */
public class UnReadEntity implements Serializable {
}
