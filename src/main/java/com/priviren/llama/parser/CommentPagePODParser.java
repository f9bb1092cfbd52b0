/*
 * Takes the "data" field of a response and turns it into a CommentPagePOD with gson; if the key is
 * absent, getString throws JSONException.
 */
package com.priviren.llama.parser;

import com.priviren.llama.JsonObjectParser;
import com.priviren.llama.parser.model.CommentPagePOD;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPagePODParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject jsonObject) throws JSONException {
		String result = jsonObject.getString("data");
		return gson.fromJson(result.toString(), CommentPagePOD.class);
	}

}
