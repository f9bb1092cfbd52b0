/*
 * Sends a list of PhoneContacts as one JSON string parameter: build serializes the whole object
 * with JsonUtil, picks out the "contacts" value with org.json and stores that text in the
 * inherited mParams.
 */
package com.priviren.llama.android.bean.user.request;

import android.text.TextUtils;

import com.priviren.llama.android.bean.BaseRequest;
import com.priviren.llama.android.bean.global.PhoneContacts;
import com.priviren.llama.android.util.JsonUtil;
import com.priviren.llama.android.util.L;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAddressBookToMatchUserRequest extends BaseRequest {
    private List<PhoneContacts> contacts;

    @Override
    public Map<String, String> build() {
        // Serializes this request object, not just the list, so the contacts value has to be
        // pulled out of the result below.
        String json = JsonUtil.toJson(this);
        if (!TextUtils.isEmpty(json)) {
            try {
                // getString throws JSONException when the key is absent; a JSON array value comes
                // back as its JSON text, which is what gets logged and put.
                json = new JSONObject(json).getString("contacts");
                L.log("json = " + json);
                this.mParams.put("contacts", json);
            } catch (JSONException e) {
                // On a parse or lookup failure the trace is printed and no "contacts" entry is
                // added; an empty serialization skips the parse and returns mParams the same way.
                e.printStackTrace();
            }
        }
        return this.mParams;
    }

    public void setContacts(List<PhoneContacts> contacts) {
        this.contacts = contacts;
    }

    public List<PhoneContacts> getContacts() {
        return this.contacts;
    }
}
