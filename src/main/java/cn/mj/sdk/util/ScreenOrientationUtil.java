package cn.mj.sdk.util;

import android.app.Activity;
import android.content.res.Configuration;

// Screen orientation of an activity.
public class ScreenOrientationUtil {

	// True in portrait.
	public static boolean isVertialScreen(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
