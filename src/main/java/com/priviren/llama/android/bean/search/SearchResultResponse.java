/*
 * Serializable grouping of a search result's plays, as FinishedPlayPOD items, and users, as
 * UserInfo items; the class declares no accessors or constructor of its own.
 */
package com.priviren.llama.android.bean.search;

import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.android.bean.http.message.response.UserInfo;

import java.io.Serializable;
import java.util.List;

public class SearchResultResponse implements Serializable {
    private List<FinishedPlayPOD> plays;
    private List<UserInfo> users;
}
