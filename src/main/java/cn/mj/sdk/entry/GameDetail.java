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

	/**
	 * Parses data.info. Returns null when "code" is not 0 or when any read key, including
	 * "images", is missing.
	 */
	public static GameDetail JsonPase(String jsonObject) {

		try {
			JSONObject jsonObject1 = new JSONObject(jsonObject);
			int code = jsonObject1.getInt("code");
			if (code != 0 ) {
				return null;
			}
			JSONObject info = jsonObject1.getJSONObject("data").getJSONObject("info");
			GameDetail tempGame = new GameDetail();
			tempGame.name = info.getString("name");
			tempGame.icon = info.getString("icon");
			tempGame.content = info.getString("content");
			tempGame.gourl = info.getString("gourl");
			tempGame.intro = info.getString("intro");
			tempGame.platform = info.getString("platform");
			tempGame.size = info.getString("size");
			tempGame.type = info.getString("type");
			tempGame.version = info.getString("version");

			JSONArray dataArray = info.getJSONArray("images");
			tempGame.images = new ArrayList<String>();
			for (int i = 0; i < dataArray.length(); i++) {
				// Each image URL is trimmed, so surrounding whitespace from the server is dropped.
				tempGame.images.add(dataArray.getString(i).trim());
			}
			return tempGame;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
