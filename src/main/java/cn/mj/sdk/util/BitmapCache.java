package cn.mj.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

// Wraps a bitmap as a drawable for the app's resources.
public class BitmapCache {

	public static Drawable getDrawable(Context ctx, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(ctx.getResources(), bitmap);
	}
}
