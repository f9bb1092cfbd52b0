/*
 * Goes two levels deep: "data" is parsed as an object and its "user" member is handed to gson as a
 * Userinfo. If either key is missing, JSONException is thrown.
 */
package com.priviren.llama.parser;

import com.priviren.llama.JsonObjectParser;
import com.priviren.llama.parser.model.Userinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser implements JsonObjectParser{

	@Override
	public Object parse(JSONObject jsonObject) throws JSONException {
		String result=jsonObject.getString("data");
		String single=new JSONObject(result).getString("user");
		return gson.fromJson(single.toString(), Userinfo.class);
	}

}
