package com.priviren.llama.android.bean.search.request;

/* synthetic class SearchResultRequest$1 */
class SearchResultRequest$1 {
}
