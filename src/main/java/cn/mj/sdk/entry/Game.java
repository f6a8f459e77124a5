package cn.mj.sdk.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game {

	public String id;
	public String name;
	public String icon;
	public String gourl;
	public String star;
	public String type;
	public String size;

	/**
	 * Parses data.list into Games, with every field held as a String. Returns null when "code" is
	 * not 0 or any entry lacks a key. An empty list gives an empty result, not null.
	 */
	public static List<Game> pareJson(String jsonString) {

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int code = jsonObject.getInt("code");
			if (code != 0) {
				return null;
			}
			JSONArray dataArray = jsonObject.getJSONObject("data").getJSONArray("list");

			List<Game> games = new ArrayList<Game>();
			for (int i = 0; i < dataArray.length(); i++) {
				Game tempGame = new Game();
				tempGame.id = dataArray.getJSONObject(i).getString("id");
				tempGame.name = dataArray.getJSONObject(i).getString("name");
				tempGame.icon = dataArray.getJSONObject(i).getString("icon");
				tempGame.gourl = dataArray.getJSONObject(i).getString("gourl");
				tempGame.star = dataArray.getJSONObject(i).getString("star");
				tempGame.type = dataArray.getJSONObject(i).getString("type");
				tempGame.size = dataArray.getJSONObject(i).getString("size");
				games.add(tempGame);
			}
			return games;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
