/*
 * Serializable holder of two strings, an upload token and a stored-file key; fastjson's @JSONField
 * reads the key from the JSON name "key" into fileStorageUrl, and toString prints both values.
 */
package com.priviren.llama.android.bean.third.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class QiniuImageUploadResponse implements Serializable {
    private String uploadToken;
    /**
     * Read and written under the JSON name "key", not "fileStorageUrl", so the Java field can be
     * renamed without changing the payload.
     */
    @JSONField(name = "key")
    private String fileStorageUrl;

    public QiniuImageUploadResponse() {
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getFileStorageUrl() {
        return fileStorageUrl;
    }

    public void setFileStorageUrl(String fileStorageUrl) {
        this.fileStorageUrl = fileStorageUrl;
    }

    /**
     * Wraps each value in single quotes; a field that is null prints as 'null'.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QiniuImageUploadResponse{");
        sb.append("uploadToken='").append(this.uploadToken).append('\'');
        sb.append(", fileStorageUrl='").append(this.fileStorageUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
