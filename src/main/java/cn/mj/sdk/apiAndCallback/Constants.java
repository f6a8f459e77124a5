/*
 * Holds the SDK's fixed file and asset paths, version and package values, and endpoint URLs. Most
 * URLs choose between two hosts by ReleaseSwitch.ON_LINE, fixed when the class initializes. url()
 * lets a system property redirect a URL's scheme and host.
 */
package cn.mj.sdk.apiAndCallback;

import fusion.mj.communal.ReleaseSwitch;

public class Constants {

    public static final String ACCOUNT_PASSWORD_FILE = "/Android/data/vendor/ZM.DAT";

    /**
     * url() is not applied to these constants; it only rewrites a string passed to it.
     */
    public static final String QX_URL_H5ORDER = ReleaseSwitch.ON_LINE ? "https://pf-pay.vendor-online.example/?ct=wap" : "https://pay.vendor-test.example/?ct=wap";
    
    public static final String QX__URL_DAQIAN_H5 = ReleaseSwitch.ON_LINE ? "https://rh-api.vendor-online.example/daqian_notify.php" : "https://yisdk-api.vendor-test.example/daqian_notify.php";
    
    public static final String ASSETS_RES_PATH = "pb_res/";
 //   游戏中心Url
 	public static final String BASIC_GAMECENTER_URL = ReleaseSwitch.ON_LINE ? "https://pf-api.vendor-online.example/" : "https://api.vendor-test.example/";

 	//日志上传url
  	public static final String LOG_SEND_URL = ReleaseSwitch.ON_LINE ? "https://pf-log.vendor-online.example" : "https://log.vendor-test.example";
  	
  	public static final String ACCOUNT_NOTICE_UPDATE_URL = "https://yxfile.vendor-online.example/yisdk/sdk_conf.json";
  	public static final String RED_DOT_UPDATE_URL = "https://yxfile.vendor-online.example/qxsdk/qx_update.json";

  	public static final String SDK_VERSION = "2.0";
  	public static final String SDK_PAG = "cn.qianxi.charge.widget";
  	public static final String SDK_PAG_Name = "pb_charge_v1.0.apk";
  	public static final int SDK_PAG_Code = 3;

  	//设置了系统属性cn.mj.sdk.server(如http://127.0.0.1:8080)时, 请求改发到该服务器(替换协议和主机)
  	public static String url(String url) {
  		String server = System.getProperty("cn.mj.sdk.server");
  		return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
  	}
}
