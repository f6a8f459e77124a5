package cn.mj.sdk.util;

import android.app.Activity;

// Screen size of an activity's display.
public class ScreenInfoUtils {

	public static int getWindowWidth(Activity activity) {
		return PhoneInfoUtil.getDisplayWidth(activity);
	}
}
