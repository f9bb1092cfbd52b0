/*
 * Serializable holder for one public int share count, which stays 0 until assigned.
 */
package com.priviren.llama.android.bean.script.response;

import java.io.Serializable;

public class ShareScriptResponse implements Serializable{
    /**剧本被分享的总次数*/
    public int count;
}
