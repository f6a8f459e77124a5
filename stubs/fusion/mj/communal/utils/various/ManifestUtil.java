// Stand-in for the maker's fusion.mj library (not available): reads the application's meta-data.
package fusion.mj.communal.utils.various;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtil {

    public static int getMetaInt(Context context, String key) {
        Object value = getMeta(context, key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static String getMetaString(Context context, String key) {
        Object value = getMeta(context, key);
        return value == null ? null : value.toString();
    }

    private static Object getMeta(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
