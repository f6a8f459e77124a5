/*
 * Forwards app lifecycle, registration, login and purchase events to the TeaAgent and EventUtils
 * reporting library, logging each call through FLogger first. init must run before the other calls
 * so that TeaAgent has its config. onPause and onResume are meant to follow the host activity's
 * lifecycle. register, login and pay pass their arguments straight through, with no checks and no
 * state of their own.
 */
package cn.mj.sdk.putIn;

import android.content.Context;

import cn.mj.sdk.util.Distribute;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

import fusion.mj.communal.utils.various.FLogger;

public class TT {

    protected static String TAG = "TT";
    //头条
    public static void init(Context context) {
        //头条配置激活
        FLogger.d(TAG, "头条发送用户初始化数据====context====：" + context);
        // The app id from Distribute is parsed with Integer.parseInt, so a non-numeric or null id
        // throws NumberFormatException and init stops before TeaAgent is set up. The app name
        // comes from the same Distribute singleton.
        TeaAgent.init(TeaConfigBuilder.create(context)
                .setAppName(Distribute.getInstance().getTt_app_name())
                .setChannel("qianxi")
                .setAid(Integer.parseInt(Distribute.getInstance().getTt_app_id()))
                .createTeaConfig());
        TeaAgent.setDebug(true);
    }

    public static void onPause(Context context) {
        FLogger.d(TAG, "头条发送用户onPause数据====context====：" + context);
        TeaAgent.onPause(context);
    }

    public static void onResume(Context context) {
        FLogger.d(TAG, "头条发送用户onResume数据====context====：" + context);
        TeaAgent.onResume(context);
    }

    public static void register(String registerType){
        FLogger.d(TAG, "头条发送用户注册数据====registerType====：" + registerType);
        // Every registration is reported with the success flag set to true.
        EventUtils.setRegister(registerType, true);
    }

    public static void login(String loginType) {
        FLogger.d(TAG, "头条发送用户登录数据====loginType====：" + loginType);
        // Logins are reported the same way, always with the success flag true.
        EventUtils.setLogin(loginType, true);
    }

    public static void pay(String content_type, String content_name, String content_id,
                           int content_num, String payment_channel, String currency,
                           boolean is_success, int currency_amount) {
        FLogger.d(TAG, "头条发送用户支付数据====  content_type: "
                + content_type + "  content_name：" + content_name + "  content_id: " + content_id
                + "  content_num: " + content_num + "  payment_channel: " + payment_channel
                + "  currency: " + currency + "  is_success: " + is_success + " currency_amount: " + currency_amount);
        EventUtils.setPurchase(content_type, content_name, content_id, content_num,
                payment_channel, currency, is_success, currency_amount);
    }

}
