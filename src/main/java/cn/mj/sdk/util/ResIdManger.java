package cn.mj.sdk.util;

import android.content.Context;

// Looks up a resource id of the host app by type and name (0 when missing).
public class ResIdManger {

	public static int getResId(Context ctx, String type, String name) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
}
