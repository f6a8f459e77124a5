/*
 * Takes a snapshot of device and app facts when constructed: brand and model, OS release,
 * subscriber and device identifiers, a carrier class from getOper, screen metrics, network info
 * from PhoneInfoUtil, the app's version and a location from LocationUtil. Every value is a public
 * field filled once in the constructor, and endTime, area and screen are not set here. The class
 * is Serializable with a fixed serialVersionUID, so renaming or retyping fields changes which
 * previously serialized instances can still be read.
 */
package cn.mj.sdk.entry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.mj.sdk.util.LocationUtil;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.PhoneInfoUtil;

import java.io.Serializable;

public class DeviceProperties implements Serializable {
    /**
     * 设备属性
     */
    private static final long serialVersionUID = 4L;

    public String product;
    public String sdkVersion;
    public String imsi;
    public String imei;
    public String versionName;
    public int versionCode;
    public int displayScreenWidth;
    public int displayScreenHeight;
    public int densityDpi;
    public String networkInfo;
    public String startTime;
    public String endTime;
    public String area;
    public String opreater;
    public String screen;
    /**
     * Both stay 0 when LocationUtil returns no location.
     */
    public double latitude = 0D;
    public double longitude = 0D;

    /**
     * The MissingPermission lint check is suppressed, so nothing here checks that the telephony
     * and location reads are permitted before they run; where the identifier reads are refused,
     * imsi and imei stay null.
     */
    @SuppressLint("MissingPermission")
    public DeviceProperties(Context context){
        // product is the brand and the model joined by one space.
        product = new StringBuffer().append(Build.BRAND).append(" ").append(Build.MODEL).toString();
        sdkVersion = Build.VERSION.RELEASE;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imsi = telManager.getSubscriberId();
            imei = telManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        opreater = getOper(context);
        // Epoch seconds as a string: integer division turns 1234567 ms into "1234".
        startTime = System.currentTimeMillis() / 1000 + "";
        Logger.d("imsi --> " + imsi);

        // Width, height and density come from the default display as reported by getMetrics, in
        // pixels and dpi.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        densityDpi = outMetrics.densityDpi;
        displayScreenWidth = outMetrics.widthPixels;
        displayScreenHeight = outMetrics.heightPixels;

        networkInfo = PhoneInfoUtil.getNet(context);
        PackageManager pm = context.getPackageManager();
        // If the package lookup fails, versionName stays null and versionCode stays 0.
        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.fillInStackTrace();
        }
        Location location = LocationUtil.getLocations(context);
        if(location != null){
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    /**
     * Maps the SIM operator string to "1", "2" or "3" for the listed values. Any other value, an
     * empty string or any exception, such as a null service, gives "4".
     */
    public static String getOper(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator.length() > 0) {
                if (simOperator.equals("46000") || simOperator.equals("46002")) {
                    return "1";
                } else if (simOperator.equals("46001")) {
                    return "2";
                } else if (simOperator.equals("46003")) {
                    return "3";
                } else {
                    return "4";
                }
            } else {
                return "4";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "4";
        }

    }
}
