package cn.mj.sdk.util;

import android.util.Log;

// Debug log of the SDK, written only while DEBUG is on (SdkCenterManger.setDebuggable).
public class Logger {
	private static final String TAG = "mjsdk";
	public static boolean DEBUG = false;

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	// Callers pass (tag, msg) or (msg, tag): both are logged as one line.
	public static void d(String first, String second) {
		if (DEBUG) {
			Log.d(TAG, first + " " + second);
		}
	}
}
