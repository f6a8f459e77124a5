/*
 * Declares the SDK calls a game makes: init, login and re-login, charge, float-view control, the
 * debug switch and release, each reporting back through its callback where one is passed.
 */
package cn.mj.sdk.apiAndCallback;

import android.app.Activity;
import android.content.Context;

import cn.mj.sdk.entry.QianxiPayInfo;
import cn.mj.sdk.entry.QianxiinitInfo;

// The SDK entry points implemented by SdkListenerImpl.
public interface SdkListener {

    void init(Activity context, QianxiinitInfo info, InitCallback initCallBack);

    void showloginView(Activity activity, LoginCallback loginCallBack);

    void DoRelease(Context context);

    void showChargeView(Activity activity, QianxiPayInfo payInfo, ChargeCallback chargeCallBack);

    void setDebuggable(boolean isdebuggable);

    void createFloatView(int[] location);

    void controlFlowView(Activity context, boolean isShow);

    void showReLogionView(Activity activity, LoginCallback callBack);
}
