/*
 * Parses a JSON object's list array into Hotspot entries. Title, cover, desc and url come from
 * each item's parent object, and date comes from its time. An optional child array becomes
 * subHotspots holding title, cover and url only, and the parser never sets id. The result is in
 * reverse of the JSON order, and a parse error stops the loop but still returns the entries built
 * so far.
 */
package cn.mj.sdk.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hotspot {
	private int id;
	private String date;
	private String title;
	private String cover;
	private String url;
	private String desc;
	private List<Hotspot> subHotspots;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public List<Hotspot> getSubHotspots() {
		return subHotspots;
	}

	public void setSubHotspots(List<Hotspot> subHotspots) {
		this.subHotspots = subHotspots;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString() {
		return "Hotspot [id=" + id + ", date=" + date + ", title=" + title
				+ ", cover=" + cover + ", url=" + url + ", desc=" + desc
				+ ", subHotspots=" + subHotspots + "]";
	}

	public static List<Hotspot> parseJsonList(String jsonData) {
		// Null input returns null; a missing list key is caught and returns an empty list.
		if (jsonData == null)
			return null;
		List<Hotspot> list = new ArrayList<Hotspot>();
		try {
			JSONObject json = new JSONObject(jsonData);
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				Hotspot hotspot = new Hotspot();
				JSONObject jsonHot = jsonArray.getJSONObject(i);
				hotspot.date = jsonHot.getString("time");

				hotspot.title = jsonHot.getJSONObject("parent")
						.getString("title");
				hotspot.cover = jsonHot.getJSONObject("parent")
						.getString("image");
				hotspot.desc = jsonHot.getJSONObject("parent").getString("desc");
				hotspot.url = jsonHot.getJSONObject("parent").getString("url");

				// Without a child key, subHotspots stays null rather than empty.
				if (jsonHot.has("child")) {
					JSONArray jsonHotChild = jsonHot.getJSONArray("child");
					List<Hotspot> listChild = new ArrayList<Hotspot>();
					for (int j = 0; j < jsonHotChild.length(); j++) {
						Hotspot hotspot_child = new Hotspot();
						JSONObject jsonChild = jsonHotChild.getJSONObject(j);
						hotspot_child.title = jsonChild.getString("title");
						hotspot_child.cover = jsonChild.getString("image");
						hotspot_child.url = jsonChild.getString("url");
						listChild.add(hotspot_child);
					}
					hotspot.subHotspots = listChild;
				}
				// Inserting at index 0 reverses the order: JSON items A, B, C come out as C, B, A.
				list.add(0, hotspot);
			}
		} catch (JSONException e) {
			// An entry that fails partway is not added, since the add comes last.
			e.printStackTrace();
		}
		return list;
	}

}
