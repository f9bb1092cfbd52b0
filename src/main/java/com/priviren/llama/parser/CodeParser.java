/*
 * Reads the "data" field of a response as a string and lets gson build a Code from it; if "data"
 * is missing, JSONException is thrown.
 */
package com.priviren.llama.parser;

import com.priviren.llama.JsonObjectParser;
import com.priviren.llama.parser.model.Code;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeParser implements JsonObjectParser{

	@Override
	public Object parse(JSONObject jsonObject) throws JSONException {
		String result = jsonObject.getString("data");
		return gson.fromJson(result.toString(), Code.class);
	}

}
