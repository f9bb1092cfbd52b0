/*
 * Holds the fields for one request as plain public state, with no methods; callers fill it in
 * before handing it off, as ScriptFragment does.
 */
package com.priviren.llama.message;

import android.os.Message;
import android.view.View;

import java.util.Map;

/**
 * 用于主线程与子线程之间传递消息参数
 */
public final class MessageParameter {
	public int			   activityType	= 0x00;
	public Message	   message		     = new Message();
	/** 错误时的错误提示信息 */
	public String		 errorInfo	   = "";
	public Object 	   messageInfo  = null;  //消息内容
	public View        view;
	/**
	 * Starts null, so callers must create the map before adding parameters.
	 */
	public Map<String,String> stringParams;
}
