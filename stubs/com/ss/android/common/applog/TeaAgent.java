// Stand-in for the TeaAgent analytics SDK (com.ss.android.common.applog): only logs each event.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

/**
 * No session or event is reported here, unlike the real TeaAgent, which uploads them.
 */
public class TeaAgent {
    private static final String TAG = "TeaAgent";

    public static void init(TeaConfig config) {
        Log.d(TAG, "init appName=" + config.appName + " channel=" + config.channel + " aid=" + config.aid);
    }

    public static void setDebug(boolean debug) {
        Log.d(TAG, "setDebug " + debug);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }
}
