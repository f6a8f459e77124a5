/*
 * Reads three manifest meta-data values once, in a lazily made singleton, and reports whether each
 * group of values was found.
 */
package cn.mj.sdk.util;

import android.content.Context;
import android.os.Build;

import fusion.mj.communal.utils.various.ManifestUtil;
import fusion.mj.means.proxy.FusionCommonSdk;

public class Distribute {

    private String tt_app_id;
    private String tt_app_name;
    private String Fusion_track_appkey;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile Distribute instance = null;

    /**
     * Read once when the class is first initialized and never refreshed.
     */
    private static Context context = FusionCommonSdk.getInstance().getContext();

    public static Distribute getInstance() {
        if (instance == null) {
            synchronized (Distribute.class) {
                if (instance == null) {
                    instance = new Distribute();
                }
            }
        }
        return instance;
    }

    public Distribute() {
        try {
            // Concatenation turns the number into a string; if a lookup throws, this field and any
            // not yet assigned stay null.
            this.tt_app_id = ManifestUtil.getMetaInt(context, "tt_app_id") + "";
            this.tt_app_name = ManifestUtil.getMetaString(context, "tt_app_name");
            this.Fusion_track_appkey = ManifestUtil.getMetaString(context, "Fusion_track_appkey");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean processParamTT() {
        if (tt_app_id != null && tt_app_name != null) {
            return true;
        }
        return false;
    }

    public boolean processParamTTN() {
        // Same check as processParamTT, plus API level 29 or higher.
        if (tt_app_id != null && tt_app_name != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return false;
    }

    public boolean processParamTrack() {
        // Checks only for null, so an empty key still counts as present.
        if (Fusion_track_appkey == null) {
            return false;
        }
        return true;
    }

    public String getFusion_track_appkey() {
        return Fusion_track_appkey;
    }

    public String getTt_app_name() {
        return tt_app_name;
    }

    public String getTt_app_id() {
        return tt_app_id;
    }
}
