package com.priviren.llama.android.bean.message;

import java.io.Serializable;

/**
 * 各种消息体的抽象父类
 */
public abstract class MessageBody implements Serializable {
}
