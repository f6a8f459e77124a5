/*
 * Reads and writes typed values in the private preferences file pb_sdk_sp, which is opened on each
 * call. Writes use apply, so they reach disk later, but reads in the same process already see
 * them. Missing keys read as 0, false or the empty string.
 */
package cn.mj.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

// Key/value settings of the SDK in one SharedPreferences file; the secure pair stores values AES-encrypted.
public class SpUtils {
	private static final String NAME = "pb_sdk_sp";

	private static SharedPreferences sp(Context ctx) {
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getIntValue(Context ctx, String key) {
		return sp(ctx).getInt(key, 0);
	}

	public static void setIntValue(Context ctx, String key, int value) {
		sp(ctx).edit().putInt(key, value).apply();
	}

	public static long getLongValue(Context ctx, String key) {
		return sp(ctx).getLong(key, 0);
	}

	public static void setLongValue(Context ctx, String key, long value) {
		sp(ctx).edit().putLong(key, value).apply();
	}

	public static boolean getBooleanValue(Context ctx, String key) {
		return sp(ctx).getBoolean(key, false);
	}

	public static void setBooleanValue(Context ctx, String key, boolean value) {
		sp(ctx).edit().putBoolean(key, value).apply();
	}

	public static String getStringValue(Context ctx, String key) {
		return sp(ctx).getString(key, "");
	}

	public static void setStringValue(Context ctx, String key, String value) {
		sp(ctx).edit().putString(key, value).apply();
	}

	public static String getSecureStringValue(Context ctx, String key) {
		// Empty stored text returns empty without decrypting. A null decryption result also reads
		// as empty, so callers cannot tell a missing value from one that failed to decrypt.
		String stored = sp(ctx).getString(key, "");
		if (TextUtils.isEmpty(stored)) {
			return "";
		}
		String value = new AesUtil().getDesString(stored);
		return value == null ? "" : value;
	}

	public static void setSecureStringValue(Context ctx, String key, String value) {
		// Null or empty input stores an empty string instead of removing the key, and the getter
		// maps that back to empty.
		String stored = TextUtils.isEmpty(value) ? "" : new AesUtil().getEncString(value);
		sp(ctx).edit().putString(key, stored).apply();
	}
}
