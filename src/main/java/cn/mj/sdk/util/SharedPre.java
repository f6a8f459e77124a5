/*
 * Saves the logged-in user's profile to the "yeah_user" preferences file and keeps a numbered
 * history of name/password pairs in "yeah_nearestUser". setUser writes every non-null field,
 * encrypting name and password with KEY through AES, and getUser reads them back, decrypting those
 * two and using "" for keys that were never written. setNearestUser appends a history slot by
 * raising "count" and writing "nameN"/"passwordN", while modifyNearestUser rewrites the slot that
 * count points to. getNearestUser reads the slots newest first, removes duplicates with ListTool
 * and stores the resulting size as "noRepeatCount", which getNearestUserCount reads only after
 * calling it.
 */
package cn.mj.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mj.sdk.entry.NearestUser;
import cn.mj.sdk.entry.User;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 简单记录用户登录密码
 */
public class SharedPre {
	private static final String TAG = "SharedPre";
	/**
	 * Key string passed to every AES encrypt and decrypt call in this class; the stored name and
	 * password entries are read back with this same value, so changing it affects entries already
	 * on disk.
	 */
	private static final String KEY = "!@2345678912345d";
	/**
	 * 记录单个用户（用户数据在登录后取得）
	 * @param mContext
	 * @param user
	 */
	public static void setUser(Context mContext, User user) {
		// setUser and getUser both use the "yeah_user" file in private mode, so the two methods
		// see the same keys.
		SharedPreferences tokenstore = mContext.getSharedPreferences(
				"yeah_user", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = tokenstore.edit();
		String id = user.getId();
		String name = user.getName();
		String password = user.getPassword();
		String initFromid = user.getInitFromid();
		String dateline = user.getDateline();
		String phone = user.getPhone();
		String email = user.getEmail();
		String score = user.getScore();
		String isview = user.getIsview();
		String type = user.getType();
		String weiboId = user.getWeiboId();
		String token = user.getToken();
		String secret = user.getSecret();
		String status = user.getStatus();
		String mobile = user.getMobile();
		String isauto = user.getIsauto();
		String phonetype = user.getPhonetype();
		String operators = user.getOperators();
		String net = user.getNet();
		String sysversion = user.getSysversion();
		String ishasSD = user.getIshasSD();
		String screen = user.getScreen();
		String timestamp = user.getTimestamp();
		String sign = user.getSign();
		String activateFlag = user.getActivateFlag();

		// A null field is skipped rather than removed, so the value stored by an earlier call
		// stays in the file and getUser still returns it.
		if (null != id) {
			edit.putString("id", id);
		}
		if (null != name) {
			// Only name and password are encrypted; every other field is stored as plain text
			// under a key equal to its field name.
			AES aes = new AES();
			name = aes.getEncString(name, KEY);
			edit.putString("name", name);
		}
		if (null != password) {
			AES aes = new AES();
			password = aes.getEncString(password, KEY);
			edit.putString("password", password);
		}
		if (null != initFromid) {
			edit.putString("initFromid", initFromid);
		}
		if (null != dateline) {
			edit.putString("dateline", dateline);
		}
		if (null != phone) {
			edit.putString("phone", phone);
		}
		if (null != email) {
			edit.putString("email", email);
		}
		if (null != score) {
			edit.putString("score", score);
		}
		if (null != isview) {
			edit.putString("isview", isview);
		}
		if (null != type) {
			edit.putString("type", type);
		}
		if (null != weiboId) {
			edit.putString("weiboId", weiboId);
		}
		if (null != token) {
			edit.putString("token", token);
		}
		if (null != secret) {
			edit.putString("secret", secret);
		}
		if (null != status) {
			edit.putString("status", status);
		}
		if (null != mobile) {
			edit.putString("mobile", mobile);
		}
		if (null != isauto) {
			edit.putString("isauto", isauto);
		}
		if (null != phonetype) {
			edit.putString("phonetype", phonetype);
		}
		if (null != operators) {
			edit.putString("operators", operators);
		}
		if (null != net) {
			edit.putString("net", net);
		}
		if (null != sysversion) {
			edit.putString("sysversion", sysversion);
		}
		if (null != ishasSD) {
			edit.putString("ishasSD", ishasSD);
		}
		if (null != screen) {
			edit.putString("screen", screen);
		}
		if (null != timestamp) {
			edit.putString("timestamp", timestamp);
		}
		if (null != sign) {
			edit.putString("sign", sign);
		}
		if (null != activateFlag) {
			edit.putString("activateFlag", activateFlag);
		}

		// commit writes synchronously before returning, so a getUser call made right after this
		// one sees the new values.
		edit.commit();
	}

	/**
	 * 取得单个用户（登录时）
	 * @param mContext
	 * @return
	 */
	public static User getUser(Context mContext) {
		// Starts from a fresh User; each field is read from the key setUser writes for it, with ""
		// used when that key is absent.
		User user = new User();

		SharedPreferences tokenstore = mContext.getSharedPreferences(
				"yeah_user", Context.MODE_PRIVATE);
		user.setId(tokenstore.getString("id", ""));
		String name = tokenstore.getString("name", "");
		String password = tokenstore.getString("password", "");
		// Name and password go through the same AES instance and KEY used by setUser, undoing the
		// encryption applied there.
		AES aes = new AES();
		name = aes.getDesString(name, KEY);
		password = aes.getDesString(password, KEY);
		user.setName(name);
		user.setPassword(password);
		user.setInitFromid(tokenstore.getString("initFromid", ""));
		user.setDateline(tokenstore.getString("dateline", ""));
		user.setPhone(tokenstore.getString("phone", ""));
		user.setEmail(tokenstore.getString("email", ""));
		user.setScore(tokenstore.getString("score", ""));
		user.setIsview(tokenstore.getString("isview", ""));
		user.setType(tokenstore.getString("type", ""));
		user.setWeiboId(tokenstore.getString("weiboId", ""));
		user.setToken(tokenstore.getString("token", ""));
		user.setSecret(tokenstore.getString("secret", ""));
		user.setStatus(tokenstore.getString("status", ""));
		user.setMobile(tokenstore.getString("mobile", ""));
		user.setIsauto(tokenstore.getString("isauto", ""));
		user.setPhonetype(tokenstore.getString("phonetype", ""));
		user.setOperators(tokenstore.getString("operators", ""));
		user.setNet(tokenstore.getString("net", ""));
		user.setSysversion(tokenstore.getString("sysversion", ""));
		user.setIshasSD(tokenstore.getString("ishasSD", ""));
		user.setScreen(tokenstore.getString("screen", ""));
		user.setTimestamp(tokenstore.getString("timestamp", ""));
		user.setSign(tokenstore.getString("sign", ""));
		user.setActivateFlag(tokenstore.getString("activateFlag", ""));

		return user;
	}

	public static void setNearestUser(Context mContext, User user) {
		SharedPreferences tokenstore = mContext.getSharedPreferences(
				"yeah_nearestUser", Context.MODE_PRIVATE);
		// The history counter is stored as a decimal string; when it is absent "0" is used, so the
		// first call writes slot 1, the next slot 2, and so on.
		String count = tokenstore.getString("count", "0");
		int newCount = Integer.valueOf(count).intValue() + 1;
		count = newCount + "";

		SharedPreferences.Editor edit = tokenstore.edit();
		String name = user.getName();
		String password = user.getPassword();

		// An empty or null name or password is skipped but the counter still advances, leaving
		// that slot without the key; getNearestUser then reads it with the "" default.
		if (null != name && !"".equals(name)) {
			AES aes = new AES();
			name = aes.getEncString(name, KEY);
			edit.putString("name" + count, name);
		}
		if (null != password && !"".equals(password)) {
			AES aes = new AES();
			password = aes.getEncString(password, KEY);
			edit.putString("password" + count, password);
		}
		if (null != count && !"".equals(count)) {
			edit.putString("count", count);
		}

		edit.commit();
	}
	
	public static void modifyNearestUser(Context mContext,User user){
		SharedPreferences tokenstore = mContext.getSharedPreferences(
				"yeah_nearestUser", Context.MODE_PRIVATE);
		String count = tokenstore.getString("count", "0");
		// With no history nothing is written; otherwise the newest slot, numbered by count, is
		// overwritten and count itself is left unchanged.
		if (!"0".equals(count)) {
			String name = user.getName();
			String password = user.getPassword();
			SharedPreferences.Editor edit = tokenstore.edit();
			AES aes = new AES();
			name = aes.getEncString(name, KEY);
			password = aes.getEncString(password, KEY);
			edit.putString("name" + count, name);
			edit.putString("password" + count, password);
			edit.commit();
		}
	}

	/**
	 * 取得最近登录过的用户中（去重后）的第sequence个
	 * @param mContext
	 * @param sequence
	 *            取第sequence次，sequence应从0取起，每次递增一
	 * @return
	 */
	public static User getNearestUser(Context mContext, int sequence) {
		User user = new User();

		SharedPreferences tokenstore = mContext.getSharedPreferences(
				"yeah_nearestUser", Context.MODE_PRIVATE);
		// "-1" marks that setNearestUser has never run; any stored value is a decimal string
		// written by this class.
		String count = tokenstore.getString("count", "-1");
		if (!"-1".equals(count)) {
			int savedCount = Integer.valueOf(count);
			List<NearestUser> nearestUsers = new ArrayList<NearestUser>();
			for (int i = 0; i < savedCount; i++) {
				// Slots are read from savedCount down to 1, so with a count of 3 the list before
				// deduplication holds slots 3, 2 and 1, newest first.
				String name = tokenstore.getString("name" + (savedCount - i), "");
				String password = tokenstore.getString("password"
						+ (savedCount - i), "");
				AES aes = new AES();
				name = aes.getDesString(name, KEY);
				password = aes.getDesString(password, KEY);
				nearestUsers.add(new NearestUser(name, password));
			}
			List<NearestUser> resultList = ListTool.deleteDuplicates(nearestUsers);
			// sequence indexes the deduplicated list and must be below its size, or get throws
			// IndexOutOfBoundsException.
			NearestUser n = resultList.get(sequence);
			user.setName(n.getName());
			user.setPassword(n.getPassword());

			SharedPreferences.Editor edit = tokenstore.edit();
			// The deduplicated size is saved on each call that finds history; getNearestUserCount
			// relies on this value.
			edit.putString("noRepeatCount", String.valueOf(resultList.size()));
			edit.commit();
		}
		return user;
	}

	/**
	 * 获取最近一次登录的用户数据个数
	 * @param mContext
	 * @return 等于(-1)时说明用户未曾登陆过
	 */
	public static String getNearestUserCount(Context mContext) {
		// Refreshes noRepeatCount from the current history before reading it; when count was never
		// stored nothing is written and "-1" comes back unless an earlier run left a value.
		getNearestUser(mContext, 0);// 先调用，把数字弄对了，再返回
		SharedPreferences tokenstore = mContext.getSharedPreferences(
				"yeah_nearestUser", Context.MODE_PRIVATE);
		return tokenstore.getString("noRepeatCount", "-1");
	}

}
