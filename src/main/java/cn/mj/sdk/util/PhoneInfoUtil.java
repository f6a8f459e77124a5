/*
 * Static helpers that report device, SIM, network, display, locale and manifest meta-data as plain
 * strings or ints, with fixed fallback values. Each Context-taking method looks up its system
 * service or package info again on every call, and the class keeps no fields. The only state
 * shared between calls is the "pb_notice_state" preference file, written by setNoticeState and
 * read by getNoticeState. Identity values come from getUname, getMobile and getDeviceCode, which
 * concatenate results of getPhoneType, getMacAddress, getImeiCode and getDisplay and pass them to
 * EncoderUtil.encodeByMD5. Many getters catch every exception and return their starting default
 * instead of throwing.
 */
package cn.mj.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class PhoneInfoUtil {
	/**
	 * 获取当前手机oper，无sim运营商信息时返回"4"
	 */
	public static String getOper(Context ctx){
		// "4" is kept whenever the SIM reports an empty operator string or the lookup throws, so
		// callers always get a non-empty value.
		String oper = "4";
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = tm.getSimOperator();
		    if(simOperator.length()>0){
				oper = simOperator;
		    }
		} catch (Exception e) {
			e.printStackTrace();
			return oper;
		}
		return oper;
	}
	/**
	 * 获取当前手机运行商
	 * 移动:CM,联通:CU,电信:CT，其他:OTHER
	 */
	public static String getOperate(Context ctx){
		String operator = "OTHER";
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = tm.getSimOperator();
		    if(simOperator.length()>0){
				// Only exact matches map to a code: "46000" or "46002" give "CM", while an
				// unlisted non-empty value such as "46011" stays "OTHER".
				if(simOperator.equals("46000")||simOperator.equals("46002")){
					operator = "CM";
			    } else if(simOperator.equals("46001")){
			    	operator = "CU";
			    } else if(simOperator.equals("46003")){
			    	operator = "CT";
			    }
		    }
		} catch (Exception e) {
			e.printStackTrace();
			return operator;
		}
		return operator;
	}
	/**
	 * 获取当前手机号码
	 */
	public static String getPhone(Context ctx){
		String phone = "";
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String phones = tm.getLine1Number();
			// A null number is normalised to "", so the result is never null.
			if(phones==null)phones = "";
			phone = phones;
		} catch (Exception e) {
			e.printStackTrace();
			return phone;
		}
		return phone;
	}
	/**
	 * 获取当前手机unique_id
	 * @param ctx
	 * @return String uname
	 */
	public static String getUname(Context ctx){
		String uname = "";
		try {
			// The source is model, then MAC, then IMEI. A null MAC or IMEI enters the string as
			// the text "null", so the hash still comes out but changes if that value later becomes
			// readable.
			String idSource = getPhoneType()+getMacAddress(ctx)+getImeiCode(ctx);
			uname = EncoderUtil.encodeByMD5(idSource);
		} catch (Exception e) {
			e.printStackTrace();
			return uname;
		}
		return uname;
	}
	/**
	 * 获取当前手机型号
	 */
	public static String getPhoneType(){
		String mobile = "";
		try {
			mobile = Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
			return mobile;
		}
		return mobile;
	}
	/**
	 * 获取当前手机SDK版本号
	 */
	public static String getVersionSDK(){
		String version_sdk = "";
		try {
			version_sdk = Build.VERSION.SDK;
		} catch (Exception e) {
			e.printStackTrace();
			return version_sdk;
		}
		return version_sdk;
	}
	/**
	 * 获取当前手机系统版本号
	 */
	public static String getPhoneSystem(){
		String version_phone = "";
		try {
			version_phone = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
			return version_phone;
		}
		return version_phone;
	}
	/**
	 * 获取当前手机sim状态
	 * sim状态--
	 * SIM_STATE_UNKNOWN 无知的,未知的
	 * SIM_STATE_ABSENT 缺席的,不存在的
	 * SIM_STATE_PIN_REQUIRED 密码要求
	 * SIM_STATE_PUK_REQUIRED PUK解锁要求要求
	 * SIM_STATE_NETWORK_LOCKED 网络锁定的
	 * SIM_STATE_READY 准备好
	 * 1.有 2.无
	 */
	public static String getSimStatus(Context ctx){
		String status = "2";
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			int simStatus = tm.getSimState();
			// Only SIM_STATE_READY counts as present; a SIM waiting for a PIN or PUK, or
			// network-locked, reports "2" as if absent.
			if(TelephonyManager.SIM_STATE_READY != simStatus){
				status = "2";
			}else{
				status = "1";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return status;
		}
		return status;
	}
	/**
	 * 判断当前手机是否有sd卡
	 * 0:是,1:否
	 */
	public static String getIsSdCard(){
		// Only MEDIA_MOUNTED gives "0"; any other state, including a read-only mount, gives "1".
		// Unlike most getters here, nothing is caught.
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)?"0":"1";
	}
	/**
	 * 获取当前手机mac地址
	 * @return String mac
	 */
	public static String getMacAddress(Context ctx){
		String address = "";
		try {
			WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// The value is whatever WifiInfo reports; "" is returned only when the service lookup
			// or call throws.
			address = info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
			return address;
		}
		return address;
	}
	
	/**
	 * 获取当前手机imei
	 * @return String imei
	 */
	public static String getImeiCode(Context ctx){
		String deviceIdS = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			deviceIdS = telephonyManager.getDeviceId();
			System.out.println(deviceIdS);
		} catch (Exception e) {
			e.printStackTrace();
			return deviceIdS;
		}
		return deviceIdS;
	}
	 /**
     * 获取地址信息
     * @param ctx
     * @return
     */
	public static String getLocation(Context ctx){
		// "0,0" is returned both when LocationUtil gives no location and on any exception, which
		// is swallowed without being printed.
		String locations = "0,0";
		try {
			Location location = LocationUtil.getLocations(ctx);
			if(location!=null){
				double latitude = location.getLatitude();  
		        double longitude = location.getLongitude();  
		        // Uses Java's default double-to-text form, so a fix at 39.9 and 116.4 yields
		        // "39.9,116.4".
		        locations = latitude+","+longitude;
			}
		} catch (Exception e) {
			return locations;
		}
		return locations;
	}
	 /**
     * 获取设备号
     * @param ctx
     * @return
     */
	public static String getMobile(Context ctx){
		String mobile = "";
		try {
			// Same hashing as getUname but without the model, so the two IDs differ for the same
			// device.
			String idSource = getMacAddress(ctx)+getImeiCode(ctx);
			mobile = EncoderUtil.encodeByMD5(idSource);
		} catch (Exception e) {
			e.printStackTrace();
			return mobile;
		}
		return mobile;
	}
	/**
	 * 检测当前手机网络
	 * @return
	 */
	public static String getNet(Context ctx){
		// Codes returned: "5" for no service, no connection or a failure, "3" or "4" for mobile,
		// "1" or "2" for other network types.
		String state = "5";
		try {
			
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm==null) return state;
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no active network, getActiveNetworkInfo yields null; the resulting exception
			// reaches the catch and the result is still "5".
			if (!info.isConnected()) {
				return state;
			}else {
		    	// For a mobile network, CONNECTED or CONNECTING gives "3" and any other state
		    	// gives "4".
		    	if(info.getType()==ConnectivityManager.TYPE_MOBILE){
		    		if(info.getState()==NetworkInfo.State.CONNECTED
		                    || info.getState()==NetworkInfo.State.CONNECTING)
		    			state = "3";
		            else
		            	state = "4";
		    	}else{
		    			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		    		// Non-mobile types 3, 5, 6, 8 and 12 give "1"; every other type, such as
		    		// ConnectivityManager.TYPE_WIFI, gives "2".
		    		switch (networkInfo.getType()) {
		    		case 5:
		    		case 6:
		    		case 12:
		    		case 8:
		    		case 3:
		    			state = "1";
		    			break;
		    		default:
		    			state = "2";
		    			break;
		    	}
		    }
		    return state;}
		} catch (Exception e) {
			e.printStackTrace();
			return state;
		}
	}
	/**
	 * 检测网络
	 * @param ctx
	 * @return
	 */
	 public static boolean checkNetworkState(Context ctx)     
	    {         
	        boolean flag = false;         
	         
	        //获得网络连接服务         
	        ConnectivityManager connManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);         
	        // 获取GPRS状态     
	        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        // getNetworkInfo can return null for a type the device lacks; the state is then null
	        // and fails both comparisons below.
	        NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
	        //获取WIFI状态     
	        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
	        // Mobile and Wi-Fi are checked independently, so either one CONNECTED or CONNECTING
	        // makes the result true; other network types never set the flag.
	        if(mobile == NetworkInfo.State.CONNECTED  
	        		|| mobile == NetworkInfo.State.CONNECTING)    
	        {    
	            flag = true;    
	        }    
	        if(wifi == NetworkInfo.State.CONNECTED  
	        		|| wifi == NetworkInfo.State.CONNECTING)     
	        {         
	            flag = true;         
	        }         
	         
	        return flag;         
	    }     
	/**
	 * 获取分辨率
	 * @param ctx
	 * @return
	 */
	public static String getDisplay(Context ctx) {
		// Reports the default display in pixels as "width*height", for example "1080*1920".
		// Nothing is caught here, so a failure propagates to the caller.
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int witdh = metrics.widthPixels;
		int height = metrics.heightPixels;
		return witdh + "*" + height;
	}
	/**
	 * 获取屏幕宽度
	 * @param act
	 * @return
	 */
	public static int getDisplayWidth(Activity act){
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
	/**
	 * 获取屏幕高度
	 * @param act
	 * @return
	 */
	public static int getDisplayHeigth(Activity act){
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		return metrics.heightPixels;
	}
	 public static String GetHostIp(Context ctx) { 
	      WifiManager wifiManager = (WifiManager) ctx
	          .getSystemService(Context.WIFI_SERVICE); 
	      if (wifiManager.isWifiEnabled()) {
	        WifiInfo wifiinfo = wifiManager.getConnectionInfo(); 
	        int ipAddress = wifiinfo.getIpAddress(); 
	        return intToIp(ipAddress); 
	      } else {
	        return getLocalIpAddress(); 
	      } 
	  }
	 public static String getVersionCode(Context context){
			// "1" is returned only when this app's own package cannot be found.
			String cVersionCode = "1";
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				cVersionCode = pi.versionCode+"";
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return cVersionCode;
		}
	 private static String intToIp(int i) {
	    return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) +
	        "." + (i >> 24 & 0xFF); 
	  } 

	  private static String getLocalIpAddress() { 
	    try { 
	      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
	          .hasMoreElements();) { 
	        NetworkInterface intf = en.nextElement(); 
	        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
	            .hasMoreElements();) { 
	          InetAddress inetAddress = enumIpAddr.nextElement(); 
	          // Returns the first non-loopback IPv4 address in enumeration order, so on a device
	          // with several interfaces the chosen one depends on that order.
	          if (!inetAddress.isLoopbackAddress()
	              && inetAddress instanceof Inet4Address) {
	            return inetAddress.getHostAddress(); 
	          } 
	        } 
	      } 
	    } catch (SocketException ex) { 

	    } 
	    // Reached when no interface has a qualifying address or the enumeration throws a
	    // SocketException.
	    return ""; 
	  }
	  /**
	     * 获取GameId
	     * @param context
	     * @return
	     */
	    public static int getGameID(Context context){
	    	PackageManager pm = context.getPackageManager();
	    	 try {
				// GET_META_DATA is needed here, because without it metaData would not be filled
				// in.
				ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				if(null != meta){
				    if(meta.containsKey("game_id")){
				        // Bundle.getInt returns 0 when the stored value is not an int, such as a
				        // string meta-data value, so such entries come back as 0 rather than the
				        // default 1.
				        return meta.getInt("game_id");
				    }
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	    	// 1 is the default for a missing key, missing meta-data or an unknown package; the
	    	// three methods below follow the same pattern with their own keys.
	    	return 1;
	    }
	    /**
	     * 获取subGameID
	     * @param context
	     * @return
	     */
	    public static int getGameSbID(Context context){
	    	PackageManager pm = context.getPackageManager();
	    	 try {
				ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				if(null != meta){
				    if(meta.containsKey("game_sub_id")){
				        return meta.getInt("game_sub_id");
				    }
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	    	return 1;
	    }
	    /**
	     * 获取pb_Platform_Id
	     * @param context
	     * @return
	     */
	    public static int getGamePlatformID(Context context){
	    	PackageManager pm = context.getPackageManager();
	    	 try {
				ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				if(null != meta){
				    if(meta.containsKey("pb_Platform_Id")){
				        return meta.getInt("pb_Platform_Id");
				    }
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	    	return 1;
	    }
		/**
		* 触屏SDK: 获取pb_ChanleID，默认为1
		*/
		public static int getGameChannelID(Context cx){
			PackageManager pm = cx.getPackageManager();
			try {
				ApplicationInfo info = pm.getApplicationInfo(cx.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				if(null != meta){
					if(meta.containsKey("pb_ChanleId")){
					    return meta.getInt("pb_ChanleId");
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return 1;
		}
		 /**
	     * 获取deviceCode
	     * @param context
	     * @return
	     */
	    public static String getDeviceCode(Context context){
	    	// Hash order is IMEI, model, then resolution, for example an IMEI followed by the
	    	// model and "1080*1920". Unlike getUname, failures from getDisplay or the encoder are
	    	// not caught here.
	    	return EncoderUtil.encodeByMD5(getImeiCode(context)+getPhoneType()+PhoneInfoUtil.getDisplay(context));
	    }
	    /**
	     * 获取platformChanleId
	     * @param ctx
	     * @return
	     */
	    public static int getplatformChanleId(Context ctx) {
	    	if(ctx == null) {
	    		Log.e("123", "ctx == null");
	    	}
	    	PackageManager pm = ctx.getPackageManager();
	    	try {
				ApplicationInfo info = pm.getApplicationInfo(ctx.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				// getInt returns 0 when the key is absent. 0 is also returned when the manifest has
				// no meta-data or the package lookup fails.
				return meta == null ? 0 : meta.getInt("pb_Platform_ChanleId");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	    	return 0;
	    }
		/**
		 * 获取Channel_ID,先尝试获取int类型数据,如果获取不到数据,再按string类型取值
		 * @param ctx
		 * @return
		 */
		public static String getpb_ChanleId(Context ctx) {
			PackageManager pm = ctx.getPackageManager();
			try {
				ApplicationInfo info = pm.getApplicationInfo(ctx.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				if(null != meta){
					if(meta.containsKey("pb_ChanleId")){
						String currVal = null;
						try {
							// getInt yields 0, not an exception, when the value was stored as a
							// string, so the catch only guards unexpected failures and leaves
							// currVal null.
							currVal = meta.getInt("pb_ChanleId")+"";//做获取数字类型
						} catch (Exception e) {
						}
						// A "0" from getInt is ambiguous, since it may be a real 0 or a string
						// value, so the string form is tried. For example, the value "abc" gives 0
						// from getInt and then "abc" from getString.
						if (TextUtils.isEmpty(currVal) || currVal.equals("0")) {//再尝试获取字符串类型的
							currVal = meta.getString("pb_ChanleId");
						}
						// getString returns null for an int value of 0, which maps back to "0"
						// here; a numeric 25 returns "25" without reaching getString.
						return TextUtils.isEmpty(currVal)?"0":currVal;
					} else {
						return "0";
					}
				} else {
					return "0";
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return "0";
		}
		/**
		 * 获取系统语言环境,[zh-CN,zh-TW,pt-BR,pt-PT],其余返回语言代码
		 */
		public static String getLanguageEnv() {
			Locale l = Locale.getDefault();
			String language = l.getLanguage();
			// The country is lowercased so that "CN" and "cn" both match; the language code is
			// compared as returned by Locale.
			String country = l.getCountry().toLowerCase();
			// Only zh and pt get a region suffix, and only for the listed countries: zh_HK returns
			// "zh" and en_US returns "en".
			if("zh".equals(language)){
				if("cn".equals(country)){
					language = "zh-CN";
				}else if("tw".equals(country)){
					language = "zh-TW";
				}
			} else if ("pt".equals(language)){
				if ("br".equals(country)){
					language = "pt-BR";
				} else if ("pt".equals(country)){
					language = "pt-PT";
				}
			}
			return language;
		}
		public static boolean getNoticeState(Context context){
			// MODE_PRIVATE keeps the file private to the app. Notices default to on until setNoticeState
			// stores a value.
			SharedPreferences pref = context.getSharedPreferences("pb_notice_state", Context.MODE_PRIVATE);
			return pref.getBoolean("notice_state", true);
		}
		public static void setNoticeState(Context context, boolean state){
			SharedPreferences pref = context.getSharedPreferences("pb_notice_state", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean("notice_state", state);
			// commit writes synchronously before returning, so a following getNoticeState call
			// sees the new value; its boolean success result is ignored.
			edit.commit();
		} 
}
