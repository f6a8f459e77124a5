/*
 * Wraps the ReYun Tracking library behind static methods. init switches the library's debug mode
 * on, then starts it with an app key and a fixed default channel id. Each other method logs
 * through FLogger and forwards one event unchanged: register, custom event, login, payment, order
 * or exit. The private constructor keeps the class from being instantiated, and init should run
 * before any event call.
 */
package cn.mj.sdk.putIn;

import android.content.Context;

import com.reyun.tracking.common.ReYunConst;
import com.reyun.tracking.sdk.Tracking;

import fusion.mj.communal.utils.various.FLogger;

public class Track {

    protected static String TAG = "pb_sdk";

    //构造方法私有化，隐藏公有的构造方法
    private Track(){

    }

    //基础功能方法
    //设置热云SDK的debug模式
    private static void setDebug(Boolean is_debug){
        // This writes a global static flag in ReYunConst, so it applies to every Tracking call in
        // the process rather than to one instance.
        ReYunConst.DebugMode = is_debug;
    }

    //热云SDK初始化
    public static void init(Context context, String appKey){
        // Debug mode is set before initWithKeyAndChannelId, so it is already in effect while the
        // library initializes.
        setDebug(true);
        FLogger.d(TAG, appKey);
        Tracking.initWithKeyAndChannelId(context, appKey, "_default_");
    }

    /**
     * 用户注册事件发送
     * @param accountId 注册账号
     */
    public static void setRegister(String accountId){
        FLogger.d(TAG, "热云发送用户注册数据====accountId====：" + accountId);
        Tracking.setRegisterWithAccountID(accountId);
    }

    /**
     * 事件统计
     * @param eventName 自定义事件名称
     */
    public static void setEvent(String eventName){
        FLogger.d(TAG, "热云发送用户自定义事件====eventName====：" + eventName);
        Tracking.setEvent(eventName);
    }

    /**
     * 用户登陆
     * @param accountId 账号
     */
    public static void setLogin(String accountId){
        FLogger.d(TAG, "热云发送用户登陆数据====accountId====：" + accountId);
        Tracking.setLoginSuccessBusiness(accountId);
    }

    /**
     * 支付统计
     * @param transactionId 订单id
     * @param paymentType 支付类型
     * @param currencyType 货币类型
     * @param currencyAmount 货币数额
     */
    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount){
        FLogger.d(TAG, "热云统计用户充值成功数据====transactionId====："
                + transactionId + "====currencyAmount:====="+ currencyAmount);
        // setPayment records a payment together with its payment type, while setOrder below
        // records an order with no payment type. In both, the amount is a float in units of
        // currencyType.
        Tracking.setPayment(transactionId, paymentType, currencyType, currencyAmount);
    }

    /**
     * 订单统计
     * @param transactionId 订单id
     * @param currencyType 货币类型
     * @param currencyAmount 货币数额
     */
    public static void setOrder(String transactionId, String currencyType, float currencyAmount){
        FLogger.d(TAG, "热云上报订单数据====transactionId====："
                + transactionId + "====currencyAmount:====="+ currencyAmount);
        Tracking.setOrder(transactionId, currencyType, currencyAmount);
    }

    /**
     * 退出处理
     */
    public static void exitSdk(){
        FLogger.d(TAG, "热云上报退出SDK事件");
        // Only the library's exit call is forwarded; no local state is cleared.
        Tracking.exitSdk();
    }
}
