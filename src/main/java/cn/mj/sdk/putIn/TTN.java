/*
 * Sets up the AppLog library from the Distribute app id and a fixed channel string, and reports
 * registration and purchase events through GameReportHelper. init enables AppLog logging and then
 * initializes the library with the built InitConfig. onPause, onResume and login only write a log
 * line and send nothing to AppLog.
 */
package cn.mj.sdk.putIn;

import android.content.Context;

import cn.mj.sdk.util.Distribute;
import cn.mj.sdk.util.Logger;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

public class TTN {

    protected static String TAG = "TTN";
    //头条
    public static void init(Context context) {
        //头条配置激活
        InitConfig config = new InitConfig(Distribute.getInstance().getTt_app_id(), "qianxi");
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.setEnableLog(true);
        AppLog.init(context, config);
        Logger.d("新版头条发送用户初始化数据====context====：" + context);
    }

    public static void onPause(Context context) {
        Logger.d("新版头条发送用户onPause数据====context====：" + context);
    }

    public static void onResume(Context context) {
        Logger.d("新版头条发送用户onResume数据====context====：" + context);
    }

    public static void register(String registerType){
        Logger.d("新版头条发送用户注册数据====registerType====：" + registerType);
        // The registration is always reported as successful.
        GameReportHelper.onEventRegister(registerType, true);
    }

    public static void login(String loginType) {
        // This method only logs; no login event is sent to AppLog.
        Logger.d(TAG, "新版头条发送用户登录数据====loginType====：" + loginType);
    }

    public static void pay(String content_type, String content_name, String content_id,
                           int content_num, String payment_channel, String currency,
                           boolean is_success, int currency_amount) {
        Logger.d(TAG, "新版头条发送用户支付数据====  content_type: "
                + content_type + "  content_name：" + content_name + "  content_id: " + content_id
                + "  content_num: " + content_num + "  payment_channel: " + payment_channel
                + "  currency: " + currency + "  is_success: " + is_success + " currency_amount: " + currency_amount);
        // All eight purchase arguments are forwarded unchanged, in the same order TT uses for
        // EventUtils.setPurchase.
        GameReportHelper.onEventPurchase(content_type, content_name, content_id, content_num,
                payment_channel, currency, is_success, currency_amount);
    }
}
