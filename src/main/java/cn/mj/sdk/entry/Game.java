/*
 * Parses a JSON response into Game entries from data.list, each with id, name, icon, gourl, star,
 * type and size read as strings. A nonzero code or any JSON error returns null.
 */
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

	public static List<Game> pareJson(String jsonString) {

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			int code = jsonObject.getInt("code");
			if (code != 0) {
				return null;
			}
			JSONArray dataArray = jsonObject.getJSONObject("data").getJSONArray("list");

			// An empty data.list yields an empty list.
			List<Game> games = new ArrayList<Game>();
			for (int i = 0; i < dataArray.length(); i++) {
				Game game = new Game();
				game.id = dataArray.getJSONObject(i).getString("id");
				game.name = dataArray.getJSONObject(i).getString("name");
				game.icon = dataArray.getJSONObject(i).getString("icon");
				game.gourl = dataArray.getJSONObject(i).getString("gourl");
				game.star = dataArray.getJSONObject(i).getString("star");
				game.type = dataArray.getJSONObject(i).getString("type");
				game.size = dataArray.getJSONObject(i).getString("size");
				games.add(game);
			}
			return games;
		} catch (JSONException e) {
			// Falling through here means one bad entry discards the whole list, not just that
			// entry.
			e.printStackTrace();
		}
		return null;
	}
}
