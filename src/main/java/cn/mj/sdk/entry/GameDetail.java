/*
 * Parses a JSON response into one GameDetail taken from data.info: nine string fields plus the
 * images array. A nonzero code or any missing or mistyped field returns null.
 */
package cn.mj.sdk.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDetail {

	public String name;
	public String icon;
	public String intro;
	public String size;
	public String version;
	public String platform;
	public List<String> images;
	public String content;
	public String type;
	public String gourl;

	public static GameDetail JsonPase(String jsonString) {

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// Only code 0 counts as success.
			int code = jsonObject.getInt("code");
			if (code != 0 ) {
				return null;
			}
			JSONObject info = jsonObject.getJSONObject("data").getJSONObject("info");
			GameDetail detail = new GameDetail();
			detail.name = info.getString("name");
			detail.icon = info.getString("icon");
			detail.content = info.getString("content");
			detail.gourl = info.getString("gourl");
			detail.intro = info.getString("intro");
			detail.platform = info.getString("platform");
			detail.size = info.getString("size");
			detail.type = info.getString("type");
			detail.version = info.getString("version");

			// images is required; an empty array gives an empty list.
			JSONArray imageArray = info.getJSONArray("images");
			detail.images = new ArrayList<String>();
			for (int i = 0; i < imageArray.length(); i++) {
				// Each image entry is trimmed, so " a.png " is stored as "a.png".
				detail.images.add(imageArray.getString(i).trim());
			}
			return detail;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
