/*
 * Counts UI events in the private SharedPreferences file "log". logEvnet stores each type's
 * first-seen time and a running count, getLog turns the listed types into JSON, and clearLog wipes
 * the file. All three use keys derived from the type: "is"+type, type+"time" and type+"times".
 */
package cn.mj.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {
	public static final String login = "登陆";
	public static final String floatClickCount = "浮标点击";
	public static final String accountFloat = "账户(浮标)点击";
	public static final String serviceFloat = "客服(浮标)点击";
	public static final String giftFloat = "礼包(浮标)点击";
	public static final String BBSFloat = "论坛(浮标)点击";
	public static final String strategyFloat = "攻略(浮标)点击";
	public static final String accountView = "账户(视图)点击";
	public static final String serviceView = "客服(视图)点击";
	public static final String giftFloatView = "礼包(视图)点击";
	public static final String BBSView = "论坛(视图)点击";
	public static final String strategyView = "攻略(视图)点击";

	/**
	 * Login is left out, so its counts are stored but never reported.
	 */
	private static String[] reportedTypes = { floatClickCount, accountFloat, serviceFloat, giftFloat, BBSFloat, strategyFloat, accountView, serviceView, giftFloatView, BBSView, strategyView };

	public static SharedPreferences getShare(Context context) {
		return context.getSharedPreferences("log", Context.MODE_PRIVATE);

	}

	public static void logEvnet(Context context, String type) {
		SharedPreferences sharedPreferences = getShare(context);
		// Defaults to true, so the first event of a type stores the current time in milliseconds.
		// Later events keep that first time.
		boolean isFirst = sharedPreferences.getBoolean("is" + type, true);
		String time = "";
		if (isFirst) {
			time = System.currentTimeMillis() + "";
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("is" + type, false);
			editor.putString(type + "time", time);
			editor.commit();
		} else {
			time = sharedPreferences.getString(type + "time", "");
		}
		int times = sharedPreferences.getInt(type + "times", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The count is raised on every call, e.g. the third call for one type stores 3. It is
		// committed separately from the first-time keys.
		editor.putInt(type + "times", ++times);
		editor.commit();

	}

	/**
	 * Reports only the types listed in reportedTypes, so login events are counted but never returned.
	 * Types with a count of 0 are skipped.
	 */
	public static JSONArray getLog(Context context) {
		SharedPreferences sharedPreferences = getShare(context);
		JSONArray array = new JSONArray();
		for (int i = 0; i < reportedTypes.length; i++) {
			int times = sharedPreferences.getInt(reportedTypes[i] + "times", 0);
			if (times == 0) {
				continue;
			}
			JSONObject jsonObject = new JSONObject();
			try {
				String time = sharedPreferences.getString(reportedTypes[i] + "time", "");
				// The type name is URL-encoded with the single-argument encode, which uses the
				// platform default charset. An entry looks like name, time (first-seen
				// milliseconds as a string) and acc (the count).
				jsonObject.put("name", URLEncoder.encode(reportedTypes[i]));
				jsonObject.put("time", time);
				jsonObject.put("acc", times);
				array.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return array;

	}

	public static void clearLog(Context context) {
		SharedPreferences sharedPreferences = getShare(context);
		SharedPreferences.Editor editor =  sharedPreferences.edit();
		// Removes every key in the file, including the "is" flags, so the next logEvnet of a type
		// records a new first time and starts counting at 1.
		editor.clear();
		editor.commit();
	}

}
