/*
 * Sends a list of ids as one comma-joined "ids" parameter: build joins the list with
 * convertListToStr, checks the joined string and puts it in the inherited mParams.
 */
package com.priviren.llama.android.bean.user.request;

import com.priviren.llama.android.bean.BaseRequest;

import java.util.List;
import java.util.Map;

public class UserUpdateUserInfoBatchRequest extends BaseRequest {
    private static final String IDS = "ids";
    private List<String> ids;

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    @Override
    public Map<String, String> build() {
        // A null list becomes a null string here, which is what checkParamsNecessary receives; an
        // empty list gives "".
        String idsStr = convertListToStr(ids);
        checkParamsNecessary(IDS, idsStr);
        mParams.put(IDS, idsStr);
        return mParams;
    }

    /**
     * Joins ids with commas, e.g. ["7", "9"] builds "7,9," and the last comma is then removed to
     * give "7,9"; a null element appears as "null".
     */
    private String convertListToStr(List<String> ids) {
        if (ids == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        for (String id : ids) {
            sb.append(id).append(",");
        }

        // drop the trailing separator, if any
        int lastComma = sb.lastIndexOf(",");
        // -1 means nothing was appended, which happens only for an empty list, since each element
        // appends a comma.
        if (lastComma >= 0) {
            sb.deleteCharAt(lastComma);
        }

        return sb.toString();
    }
}
