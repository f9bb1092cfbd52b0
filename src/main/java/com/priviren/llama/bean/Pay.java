package com.priviren.llama.bean;

import com.priviren.llama.android.bean.script.response.ScriptChooseUserAndThenPayResponse;

/**
 * The order returned by choose-and-pay, the same shape as ScriptChooseUserAndThenPayResponse.
 */
public class Pay extends ScriptChooseUserAndThenPayResponse {
}
