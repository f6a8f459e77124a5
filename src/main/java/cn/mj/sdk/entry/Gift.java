/*
 * Parses a gift response that may hold two arrays, sdk_package and sq_package, into one container
 * Gift whose sdkGifts and otherGifts lists carry the entries; the container's own fields stay
 * unset. Every time field passes through getTime, which throws a JSONException on text it cannot
 * parse. That exception escapes to the outer catch, as a missing required field does, so one bad
 * entry makes the whole parse return null.
 */
package cn.mj.sdk.entry;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gift {
	public String id;
	public String name;
	public String intro;
	public String icon_url;
	public String price;
	public String is_used;
	public int total_count;
	public int residual;
	public String start_time;
	public String end_time;
	public String get_desc;
	public String get_end;
	public int status;
	public List<Gift> otherGifts;
	public List<Gift> sdkGifts;
	public String url;

	public static Gift pareJson(String jsonString) {
		if (jsonString == null) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(jsonString);
			Gift giftbean = new Gift();
			// Each SDK entry needs id, name, content, get_desc, price, the three counts and the
			// three times; content is stored as intro and left_count as residual.
			if (obj.has("sdk_package")) {
				JSONArray jsonarray = obj.getJSONArray("sdk_package");
				List<Gift> gifts = new ArrayList<Gift>();
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonSdkPackage = jsonarray.getJSONObject(i);
					Gift gift = new Gift();
					gift.id = jsonSdkPackage.getString("id");
					gift.name = jsonSdkPackage.getString("name");
					gift.intro = jsonSdkPackage.getString("content");
					gift.get_desc = jsonSdkPackage.getString("get_desc");
					gift.price = jsonSdkPackage.getString("price");

					gift.total_count = jsonSdkPackage.getInt("total_count");
					gift.residual = jsonSdkPackage.getInt("left_count");
					gift.status = jsonSdkPackage.getInt("status");

					gift.start_time = Gift
							.getTime(jsonSdkPackage.getString("start_time"));
					gift.end_time = Gift.getTime(jsonSdkPackage
							.getString("end_time"));
					gift.get_end = getTime(jsonSdkPackage.getString("get_end"));
					gifts.add(gift);
				}
				giftbean.sdkGifts = gifts;
			}
			// These entries carry no id or status, which stay null and 0, but they add a required
			// url.
			if (obj.has("sq_package")) {
				JSONArray jsonarray = obj.getJSONArray("sq_package");
				List<Gift> sqGifts = new ArrayList<Gift>();
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonSqPackage = jsonarray.getJSONObject(i);
					Gift gift = new Gift();
					gift.name = jsonSqPackage.getString("name");
					gift.intro = jsonSqPackage.getString("content");
					gift.get_desc = jsonSqPackage.getString("get_desc");
					gift.price = jsonSqPackage.getString("price");
					// Only total_count is optional here: a missing or non-integer value is caught
					// and leaves it at 0, while the rest of the entry still parses.
					try {
						gift.total_count = jsonSqPackage.getInt("total_count");
					} catch (Exception e) {
						e.printStackTrace();
					}
					gift.residual = jsonSqPackage.getInt("left_count");

					gift.start_time = Gift
							.getTime(jsonSqPackage.getString("start_time"));
					gift.end_time = Gift.getTime(jsonSqPackage
							.getString("end_time"));
					gift.get_end = Gift.getTime(jsonSqPackage
							.getString("get_end"));

					gift.url = jsonSqPackage.getString("url");
					sqGifts.add(gift);
				}
				giftbean.otherGifts = sqGifts;
			}
			// If neither array is present the result is null; a present but empty array still
			// yields a container with an empty list.
			if (giftbean.otherGifts == null && giftbean.sdkGifts == null) {
				return null;
			}
			return giftbean;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * Normalises to yyyy-MM-dd, so a value with a trailing time keeps only its date part. An
	 * unreadable or empty time is bad JSON.
	 */
	public static String getTime(String t) throws JSONException {
		Date date = strToDate(t);
		if (date == null) {
			throw new JSONException("bad time: " + t);
		}

		return dateToStr(date);
	}

	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Parsing starts at position 0 and does not check the end, so any text that begins with a
		// date is accepted and the rest is ignored; text that does not begin with one gives null.
		ParsePosition pos = new ParsePosition(0);
		return formatter.parse(strDate, pos);
	}

	public static String dateToStr(Date dateDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(dateDate);
	}

}
