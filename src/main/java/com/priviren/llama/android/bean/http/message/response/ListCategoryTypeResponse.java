/*
 * Wraps a list of ListCategoryTypeEntity items in data, which stays null until setData is called.
 */
package com.priviren.llama.android.bean.http.message.response;

import java.util.List;

public class ListCategoryTypeResponse {
    private List<ListCategoryTypeEntity> data;

    public List<ListCategoryTypeEntity> getData() {
        return data;
    }

    public void setData(List<ListCategoryTypeEntity> data) {
        this.data = data;
    }
}
