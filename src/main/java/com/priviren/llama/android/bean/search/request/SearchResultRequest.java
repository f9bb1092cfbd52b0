/*
 * Search request carrying one keyword: callers set it on a nested Builder, and build passes that
 * Builder to the private constructor, which copies the keyword.
 */
package com.priviren.llama.android.bean.search.request;

import java.io.Serializable;

public class SearchResultRequest implements Serializable {
    private String keyWord;

    private SearchResultRequest(Builder builder) {
        this.keyWord = builder.keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public static class Builder {
        public String keyWord;

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        /**
         * Each call makes a new request from the keyword as it is now, so later setKeyWord calls
         * don't change requests already built; an unset keyword stays null.
         */
        public SearchResultRequest build() {
            return new SearchResultRequest(this);
        }
    }
}
