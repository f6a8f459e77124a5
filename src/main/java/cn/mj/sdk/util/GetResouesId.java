package cn.mj.sdk.util;

import android.content.Context;
import android.view.View;

// Finds a child view by resource name.
public class GetResouesId {

	public static View getView(View parent, Context ctx, String name, String type) {
		return parent.findViewById(ResIdManger.getResId(ctx, type, name));
	}
}
