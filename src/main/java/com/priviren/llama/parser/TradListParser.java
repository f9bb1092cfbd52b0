/*
 * Unwraps a paged response twice. It parses "data" as an object, reads its "content" array and
 * lets gson build a List of TradePOD, which it returns as Object for the caller to cast.
 */
package com.priviren.llama.parser;

import com.google.gson.reflect.TypeToken;
import com.priviren.llama.JsonObjectParser;
import com.priviren.llama.parser.model.TradePOD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* 类描述: 交易记录列表json解析器 
 */
public class TradListParser implements JsonObjectParser {
	
	@Override
	public Object parse(JSONObject json) throws JSONException {
		String result=json.getString("data");
		String single=new JSONObject(result).getString("content");
		// The anonymous TypeToken subclass keeps the TradePOD element type that erasure would
		// drop, so gson builds TradePOD items.
		Type listType = new TypeToken<List<TradePOD>>(){}.getType();
		ArrayList<Object> datas = new ArrayList<Object>();
		datas = gson.fromJson(single, listType);
		return datas;
		
	}

}
