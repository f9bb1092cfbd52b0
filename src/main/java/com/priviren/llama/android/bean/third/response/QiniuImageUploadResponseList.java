/*
 * Serializable wrapper for a list of QiniuImageUploadResponse items; the setter keeps the caller's
 * list reference and the getter hands it back, so changes to that list show through.
 */
package com.priviren.llama.android.bean.third.response;

import java.io.Serializable;
import java.util.List;

public class QiniuImageUploadResponseList implements Serializable {
    private List<QiniuImageUploadResponse> data;

    public QiniuImageUploadResponseList() {
    }

    public List<QiniuImageUploadResponse> getData() {
        return data;
    }

    public void setData(List<QiniuImageUploadResponse> data) {
        this.data = data;
    }
}
