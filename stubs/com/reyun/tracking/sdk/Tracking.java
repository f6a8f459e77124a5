// Stand-in for the ReYun tracking SDK (com.reyun.tracking): only logs each event.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

/**
 * No call reaches a server here, unlike the real ReYun SDK, which sends each event to its tracking
 * service.
 */
public class Tracking {
    private static final String TAG = "Tracking";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.d(TAG, "init appKey=" + appKey + " channelId=" + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.d(TAG, "register " + accountId);
    }

    public static void setEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.d(TAG, "login " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Log.d(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
    }

    public static void setOrder(String transactionId, String currencyType, float currencyAmount) {
        Log.d(TAG, "order " + transactionId + " " + currencyType + " " + currencyAmount);
    }

    public static void exitSdk() {
        Log.d(TAG, "exitSdk");
    }
}
