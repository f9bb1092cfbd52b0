/*
 * Gathers content, fee, image, secret and invite and flattens them into the inherited mParams
 * string map in build. Four of the five values go through checkParamsNecessary before any put
 * happens, but image does not.
 */
package com.priviren.llama.android.bean.script.reqquest;

import com.priviren.llama.android.bean.BaseRequest;

import java.io.Serializable;
import java.util.Map;

public class ScriptCreateScriptRequest extends BaseRequest implements Serializable {

    private String content;
    private int fee;
    private String image;
    private String secret;
    private String invite;

    public ScriptCreateScriptRequest() {
        super();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    @Override
    public Map<String, String> build() {

        checkParamsNecessary("content", content);
        // fee is a primitive int, so its text form is always a number. An unset fee defaults to 0
        // and is checked and sent as "0".
        checkParamsNecessary("fee", "" + fee);
        checkParamsNecessary("secret", secret);
        checkParamsNecessary("invite", invite);

        mParams.put("content", content);
        mParams.put("fee", "" + fee);
        // image skips the check, so whatever setImage last stored is put as it is, including null
        // if setImage was never called.
        mParams.put("image", image);
        mParams.put("secret", secret);
        mParams.put("invite", invite);
        return mParams;
    }
}
