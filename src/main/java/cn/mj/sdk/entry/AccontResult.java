/*
 * Turns a JSON response into a list of AccontResult entries. A nonzero top-level code returns
 * null, and so does any missing or mistyped field. Otherwise each object in data.list becomes one
 * entry with id, name, gourl and is_view.
 */
package cn.mj.sdk.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccontResult {

	public String name;
	public int id;
	public String is_view;
	public String gourl;


	public static List<AccontResult> parseJson(String jsonString){
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int result = jsonObject.getInt("code");
			if (result != 0) {
				return null;
			}
			// An empty data.list gives an empty list, not null.
			List<AccontResult> accontResults = new ArrayList<>();
			JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				AccontResult accontResult = new AccontResult();
				accontResult.id = jsonArray.getJSONObject(i).getInt("id");
				accontResult.name = jsonArray.getJSONObject(i).getString("name");
				accontResult.gourl = jsonArray.getJSONObject(i).getString("gourl");
				accontResult.is_view = jsonArray.getJSONObject(i).getString("is_view");
				accontResults.add(accontResult);
			}
			return accontResults;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
