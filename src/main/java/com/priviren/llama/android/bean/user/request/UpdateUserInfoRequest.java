/*
 * Collects optional profile edits (name, image key, gender, video key, videoThumb, signature) in a
 * nested Builder. The Builder's build does not create an UpdateUserInfoRequest; it returns a new
 * HashMap of form parameters, while the outer class only copies Builder fields through its private
 * constructor and exposes them through getters. String fields are put only when non-empty, and
 * gender is put on every call.
 */
package com.priviren.llama.android.bean.user.request;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UpdateUserInfoRequest implements Serializable {
    private String name;
    private String imageStorageUrl;
    /**
     * A boolean cannot be unset, so a value built without setGender carries false.
     */
    private boolean gender;
    private String videoStorageUrl;
    private String videoThumb;
    private String signature;

    private UpdateUserInfoRequest(Builder builder) {
        this.name = builder.name;
        this.imageStorageUrl = builder.imageStorageUrl;
        this.gender = builder.gender;
        this.videoStorageUrl = builder.videoStorageUrl;
        this.videoThumb = builder.videoThumb;
        this.signature = builder.signature;
    }

    public String getName() {
        return this.name;
    }

    public String getImageStorageUrl() {
        return this.imageStorageUrl;
    }

    public boolean getGender() {
        return this.gender;
    }

    public String getVideoStorageUrl() {
        return this.videoStorageUrl;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getSignature() {
        return signature;
    }

    public static class Builder {
        private String name;
        private String imageStorageUrl;
        private boolean gender;
        private String videoStorageUrl;
        private String videoThumb;
        private String signature;

        public void setName(String name) {
            this.name = name;
        }

        public void setImageStorageUrl(String imageStorageUrl) {
            this.imageStorageUrl = imageStorageUrl;
        }

        public void setGender(boolean gender) {
            this.gender = gender;
        }

        public void setVideoStorageUrl(String videoStorageUrl) {
            this.videoStorageUrl = videoStorageUrl;
        }

        public void setVideoThumb(String videoThumb) {
            this.videoThumb = videoThumb;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        /**
         * Starts a new HashMap on each call, so maps from earlier builds are not touched.
         * TextUtils.isEmpty is true for null and for "", so a field left unset or set to "" is
         * left out rather than sent empty.
         */
        public Map<String, String> build() {
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(this.name)) {
                map.put("name", this.name);
            }
            // Several keys differ from the field names: imageStorageUrl goes out as "imgKey",
            // videoStorageUrl as "myVideoKey" and signature as "gxqm".
            if (!TextUtils.isEmpty(this.imageStorageUrl)) {
                map.put("imgKey", this.imageStorageUrl);
            }
            if (!TextUtils.isEmpty(this.videoStorageUrl)) {
                map.put("myVideoKey", this.videoStorageUrl);
            }
            if (!TextUtils.isEmpty(this.videoThumb)) {
                map.put("videoThumb", this.videoThumb);
            }
            if (!TextUtils.isEmpty(this.signature)) {
                map.put("gxqm", this.signature);
            }
            // Put on every call, even when nothing else is: with only setName("Ann") called, the
            // map is {name=Ann, gender=女}, since gender defaults to false.
            map.put("gender", this.gender ? "男" : "女");
            return map;
        }
    }
}
