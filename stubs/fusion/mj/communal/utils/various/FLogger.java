// Stand-in for the maker's fusion.mj library (not available): logging helper.
package fusion.mj.communal.utils.various;

import android.util.Log;

public class FLogger {

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }
}
