/*
 * Plays the game's side of the SDK: onCreate initialises it, and login, pay and exit each open one
 * SDK flow and pass a callback. Every callback goes through print, which stores its text in last
 * for the test to poll and writes it to standard output. A successful login turns the float view
 * on, and onDestroy turns it off and releases the SDK.
 */
package cn.mj.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import cn.mj.sdk.SdkCenterManger;
import cn.mj.sdk.apiAndCallback.ChargeCallback;
import cn.mj.sdk.apiAndCallback.ExitCallback;
import cn.mj.sdk.apiAndCallback.InitCallback;
import cn.mj.sdk.apiAndCallback.LoginCallback;
import cn.mj.sdk.entry.QianxiPayInfo;
import cn.mj.sdk.entry.QianxiinitInfo;

/**
 * A game's part: it calls the SDK the way a game does and prints each callback it gets.
 */
public class GameActivity extends Activity {
    /**
     * One shared SdkCenterManger instance serves every call below.
     */
    private final SdkCenterManger sdk = SdkCenterManger.getInstance();
    /** The last callback the game got. */
    public volatile String last = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plugin setup runs with the application context before init is called.
        sdk.initPluginInApplication(getApplicationContext());
        QianxiinitInfo info = new QianxiinitInfo();
        info.setFromId("101");
        info.setGameId("201");
        info.setGameName("示例游戏");
        // init gets this activity and the ids set above; the ret and msg of its answer are only
        // printed.
        sdk.init(this, info, new InitCallback() {
            @Override
            public void callback(int ret, String msg) {
                print("init -> " + ret + " " + msg);
            }
        });
    }

    public void login() {
        sdk.showloginView(this, new LoginCallback() {
            @Override
            public void callback(int ret, String userId, String username, String token, String platform, int age) {
                print("login -> " + ret + " uid=" + userId + " " + platform + " age=" + age);
                // ret 0 marks a successful login, and only then is the float view shown.
                if (ret == 0) {
                    sdk.controlFlowView(GameActivity.this, true);
                }
            }
        });
    }

    public void pay(String payUrl, String orderQueryUrl) {
        QianxiPayInfo payInfo = new QianxiPayInfo();
        // A fixed order of amount 6 with ids order-1 and game-order-1; both urls come from the
        // caller, which in the example passes the test server's pay page and order query.
        payInfo.setAmount(6);
        payInfo.setOrder_id("order-1");
        payInfo.setCallbackInfo("game-order-1");
        payInfo.setPayUrl(payUrl);
        payInfo.setPayOrderQuery(orderQueryUrl);
        sdk.showChargeView(this, payInfo, new ChargeCallback() {
            @Override
            public void callback(int ret, String msg) {
                print("charge -> " + ret + " " + msg);
            }
        });
    }

    public void exit() {
        sdk.showExitView(this, new ExitCallback() {
            @Override
            public void onFinish(String callbackType, int code) {
                print("exit -> " + callbackType + " " + code);
            }
        });
    }

    private void print(String callback) {
        last = callback;
        System.out.println("game got: " + callback);
    }

    @Override
    protected void onDestroy() {
        // The float view is hidden and the SDK released before super.onDestroy runs.
        sdk.controlFlowView(this, false);
        sdk.DoRelease(this);
        super.onDestroy();
    }
}
