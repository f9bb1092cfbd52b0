/*
 * Three play states; FinishedPlayPOD gives each new instance TO_START.
 */
package com.priviren.llama.android.bean.http.global;

public enum PlayStatus {
    TO_START, //准备开拍
    STARTED, //开始了/开拍
    PAUSED
}
