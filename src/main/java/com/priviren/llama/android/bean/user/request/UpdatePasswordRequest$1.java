package com.priviren.llama.android.bean.user.request;

/* synthetic class UpdatePasswordRequest$1 */
class UpdatePasswordRequest$1 {
}
