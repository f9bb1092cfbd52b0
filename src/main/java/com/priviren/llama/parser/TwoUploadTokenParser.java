/*
 * Expects "data" itself to hold a JSON array, unlike the list parsers that read a nested "content"
 * field. gson turns that array into a List of TwoUploadToken, which is returned as Object.
 */
package com.priviren.llama.parser;

import com.google.gson.reflect.TypeToken;
import com.priviren.llama.JsonObjectParser;
import com.priviren.llama.parser.model.TwoUploadToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoUploadTokenParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject jsonObject) throws JSONException {
		String result=jsonObject.getString("data");
		Type listType = new TypeToken<List<TwoUploadToken>>(){}.getType();
		ArrayList<Object> datas = new ArrayList<Object>();
		datas = gson.fromJson(result, listType);
		return datas;
	}

}
