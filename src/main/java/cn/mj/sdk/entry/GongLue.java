/*
 * Parses a JSON object's list array into GongLue entries with title, time, read count and url.
 * Null input or any parse error returns null, while a missing list gives an empty list.
 */
package cn.mj.sdk.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GongLue { // 攻略获取

	public String title;
	public String datetime;
	public String url;
	public String readNum;

	@Override
	public String toString() {
		return "GongLue [title=" + title + ", readNum=" + readNum
				+ ", datetime=" + datetime + ", url=" + url + "]";
	}

	public static List<GongLue> pareJson(String jsonString) {
		if (jsonString == null) {
			return null;
		}

		List<GongLue> glist = null;

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			glist = new ArrayList<GongLue>();
			if (jsonObject.has("list")) {
				JSONArray listArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject dataJson = listArray.getJSONObject(i);
					GongLue gonglue = new GongLue();
					gonglue.title = dataJson.getString("title");
					// The JSON key time is stored as datetime, and read_count as readNum.
					gonglue.datetime = dataJson.getString("time");
					gonglue.readNum = dataJson.getString("read_count");
					gonglue.url = dataJson.getString("url");
					glist.add(gonglue);
				}
			}
		} catch (Exception e) {
			// Any failure drops the entries already parsed, so callers get null rather than a
			// partial list.
			glist = null;
			e.printStackTrace();
		}

		return glist;
	}
}
