/*
 * Turns the decrypted file text into a UserInfoList built from the "list" array. Each element must
 * have "userName" and "userPassword"; "times" is optional. An empty or null input, or a missing
 * "list", returns null. A bad element returns a list whose entries were never set.
 */
package cn.mj.sdk.util;

import cn.mj.sdk.entry.UserInfo;
import cn.mj.sdk.entry.UserInfoList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserJsonParserUtil {

	public static UserInfoList parserJsonForUserInfoList(String json) {
		UserInfoList userInfoList = null;
		ArrayList<UserInfo> userInfos = null;
		try {
			if (json.length() > 0) {
				JSONObject obj = new JSONObject(json);
				JSONArray array = obj.getJSONArray("list");
				userInfoList = new UserInfoList();
				userInfos = new ArrayList<>();

				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					String userName = o.getString("userName");
					String userPassword = o.getString("userPassword");
					UserInfo userInfo = new UserInfo(userName, userPassword);
					// Without "times", the count stays whatever the UserInfo constructor sets.
					if (o.has("times")) {
						long loginTimes = o.getLong("times");
						userInfo.setLoginTimes(loginTimes);
					}
					userInfos.add(userInfo);
				}
				userInfoList.setUserInfos(userInfos);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return userInfoList;
	}

}
