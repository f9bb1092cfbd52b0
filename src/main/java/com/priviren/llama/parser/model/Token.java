package com.priviren.llama.parser.model;

import com.priviren.llama.android.bean.http.message.response.TokenResponse;

/**
 * The login/register token, the same shape as TokenResponse.
 */
public class Token extends TokenResponse {
}
