package com.priviren.llama.android.bean.script.response;

import java.io.Serializable;

/**
 * 给剧本点赞的用户
 */
public class ScriptListWhoPriseResponse implements Serializable {
}
