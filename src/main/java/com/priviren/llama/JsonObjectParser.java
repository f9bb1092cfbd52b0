/*
 * Contract for turning a JSONObject into a result, sharing one Gson.
 */
package com.priviren.llama;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonObjectParser {
	Gson gson = new Gson();
	Object parse(JSONObject jsonObject) throws JSONException;
}
