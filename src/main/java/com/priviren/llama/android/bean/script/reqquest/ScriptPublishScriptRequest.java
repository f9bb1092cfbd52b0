/*
 * Turns content, fee, secret, an optional image and an optional list of invitee ids into the
 * string map from BaseRequest. Content, fee and secret are checked and always put. Image and the
 * invite list are added only when present, and the list is joined into one comma-separated value
 * by the private build(List) helper.
 */
package com.priviren.llama.android.bean.script.reqquest;

import android.text.TextUtils;

import com.priviren.llama.android.bean.BaseRequest;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ScriptPublishScriptRequest extends BaseRequest implements Serializable {

    private Integer fee;
    private String content;
    private String image;
    private boolean secret;
    private List<String> inviteUids;


    public ScriptPublishScriptRequest() {
        super();
    }

    public void setFee(Integer fee) {
        this.fee = fee;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public void setInviteUids(List<String> inviteUids) {
        this.inviteUids = inviteUids;
    }

    @Override
    public Map<String, String> build() {
        checkParamsNecessary("content", content);
        // fee is an Integer, so if setFee was never called, fee + "" and String.valueOf(fee) both
        // give the text null rather than throwing.
        checkParamsNecessary("fee", fee + "");
        // secret is a primitive boolean, so its text is always true or false, and false when
        // setSecret was not called.
        checkParamsNecessary("secret", String.valueOf(secret));

        mParams.put("content", content);
        mParams.put("fee", String.valueOf(fee));
        mParams.put("secret", String.valueOf(secret));

        if (!TextUtils.isEmpty(image)) {
            mParams.put("image", image);
        }

        // The size check is needed because for an empty list the helper would find no comma and
        // call deleteCharAt(-1), which throws.
        if (inviteUids != null && inviteUids.size() > 0) {
            mParams.put("invite", build(inviteUids));
        }
        return mParams;
    }

    /**
     * Appends each entry followed by a comma, then deletes the last comma. For the list a, b the
     * builder holds a,b, and the method returns a,b. The list must hold at least one element.
     */
    private String build(List<String> datas) {
        StringBuilder build = new StringBuilder();
        for (String data : datas) {
            build.append(data).append(",");
        }
        build.deleteCharAt(build.lastIndexOf(","));
        return build.toString();
    }
}
