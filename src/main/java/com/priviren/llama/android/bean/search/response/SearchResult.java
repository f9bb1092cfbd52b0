package com.priviren.llama.android.bean.search.response;

import java.io.Serializable;

/**
 * 按关键字搜索到的剧本和用户（无人读取其内容）
 */
public class SearchResult implements Serializable {
}
