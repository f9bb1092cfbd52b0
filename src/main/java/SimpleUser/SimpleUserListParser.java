/*
 * Reads the string under "data", parses it as a JSON object, and turns that object's "content"
 * string into a list of SimpleUser_2 beans using the Gson instance shared through
 * JsonObjectParser.
 */
package SimpleUser;

import com.google.gson.reflect.TypeToken;
import com.priviren.llama.JsonObjectParser;
import com.priviren.llama.bean.SimpleUser_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleUserListParser implements JsonObjectParser {

	@Override
	public Object parse(JSONObject jsonObject) throws JSONException {
		String result = jsonObject.getString("data");
		JSONObject jsObject_ = new JSONObject(result);
		 String results = jsObject_.getString("content");
		ArrayList<SimpleUser_2> userLists = new ArrayList<SimpleUser_2>();
		// The TypeToken keeps the element type, so Gson builds SimpleUser_2 objects rather than
		// plain maps.
		userLists = (ArrayList<SimpleUser_2>) gson.fromJson(results, new TypeToken<List<SimpleUser_2>>() {
		}.getType());
		return userLists;
	}

}
