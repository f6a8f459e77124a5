/*
 * Converts dp to pixels for the current screen.
 */
package cn.mj.sdk.util;

import android.content.Context;

// dp to px conversion.
public class DimensionUtil {

	public static int dip2px(Context ctx, int dp) {
		float density = ctx.getResources().getDisplayMetrics().density;
		// Adds 0.5 to round: 10 dp at density 2.75 is 27.5, which gives 28.
		return (int) (dp * density + 0.5f);
	}
}
