package cn.mj.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.apiAndCallback.InitCallback;
import cn.mj.sdk.apiAndCallback.LoginCallback;
import cn.mj.sdk.dataBase.UserDatabase;
import cn.mj.sdk.entry.QianxiinitInfo;
import cn.mj.sdk.ui.baseSdkView.BaseStackView;
import cn.mj.sdk.ui.floatView.FloatBall;
import cn.mj.sdk.ui.floatView.FloatBallService;
import cn.mj.sdk.util.ResIdManger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import server.SdkServer;

/**
 * Runs each test against a fresh stand-in server, with the SDK's static state cleared, from a plain
 * game activity. The helpers play the device and the player: they start the activities the SDK asks
 * for, bind its float-ball service, type into fields and tap views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected SdkServer server;
    protected Activity game;
    /** What the game's callbacks received, in order. */
    protected final List<String> calls = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        server = new SdkServer();
        server.start();
        System.setProperty("cn.mj.sdk.server", server.url());
        for (String f : new String[]{"isInit", "isLogin"}) {
            CallbackResultService.class.getField(f).setBoolean(null, false);
        }
        for (String f : new String[]{"commonCallBack", "loginCallBack", "chargeCallBack", "mSession", "initResult", "roleData"}) {
            CallbackResultService.class.getField(f).set(null, null);
        }
        stopTimers();
        clear(ClientApiUtil.class, "appClient");
        clear(UserDatabase.class, "instance");
        clear(FloatBall.class, "floatBall");
        clear(SdkCenterManger.class, "instance");
        ReflectionHelpers.setStaticField(BaseStackView.class, "waitTime", 60);
        cn.mj.sdk.util.Logger.DEBUG = true;
        // the device is on Wi-Fi
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // the system binds the float-ball service and hands over its binder
        FloatBallService service = Robolectric.buildService(FloatBallService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(game, FloatBallService.class), service.onBind(null));
    }

    @After
    public void stopServer() throws Exception {
        stopTimers();
        server.stop();
        System.clearProperty("cn.mj.sdk.server");
    }

    private static void stopTimers() throws Exception {
        CallbackResultService service = new CallbackResultService();
        service.stopRedDotTask();
        service.stopLoggerTask();
    }

    protected static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no task of the SDK sits in a looper: its workers quit theirs when done. */
    protected static void waitForLoopersToQuit() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    String frames = Arrays.toString(stack);
                    if (frames.contains("android.os.Looper.loop") && frames.contains("cn.mj.sdk.")) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    protected static QianxiinitInfo initInfo() {
        QianxiinitInfo info = new QianxiinitInfo();
        info.setFromId("101");
        info.setGameId("201");
        info.setGameName("示例游戏");
        return info;
    }

    /** The next intent the SDK started for this activity class, skipping others (permission requests). */
    protected static Intent nextStarted(Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                fail("expected " + type.getSimpleName() + " to start");
            }
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Starts the activity the SDK asked for, as the system would. */
    protected <T extends Activity> T startNext(Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    protected static View view(Activity activity, String id) {
        View view = activity.findViewById(ResIdManger.getResId(activity, "id", id));
        if (view == null) {
            fail("no view " + id);
        }
        return view;
    }

    protected static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected static void tap(Activity activity, String id) {
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void tapInDialog(String id) {
        Dialog dialog = latestDialog();
        dialog.findViewById(ResIdManger.getResId(dialog.getContext(), "id", id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's init, as it calls it, recording the InitCallback. */
    protected void callInit() {
        SdkCenterManger.getInstance().init(game, initInfo(), new InitCallback() {
            @Override
            public void callback(int code, String desc) {
                calls.add("init " + code + " " + desc);
            }
        });
    }

    /** The game's init; returns once the SDK holds a successful init answer. */
    protected void initSdk() throws Exception {
        callInit();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CallbackResultService.isInit;
            }
        });
        // isInit is set part-way through the answer's handling on the SDK's "qianxisdk" thread:
        // let that thread finish it (notice, stored user, saved answer) before going on
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && "qianxisdk".equals(t.getName()) && t.isAlive()) {
                final CountDownLatch done = new CountDownLatch(1);
                new Handler(((HandlerThread) t).getLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        done.countDown();
                    }
                });
                done.await(10, TimeUnit.SECONDS);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game's showloginView, recording the LoginCallback; returns the LoginActivity it opens. */
    protected LoginActivity showLogin() throws Exception {
        SdkCenterManger.getInstance().showloginView(game, new LoginCallback() {
            @Override
            public void callback(int code, String userId, String username, String token, String platform, int age) {
                calls.add("login " + code + " " + userId + " " + platform + " " + age);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return startNext(LoginActivity.class);
    }

    /** Plays the player: from the login view to the account login form, and logs in as player01. */
    protected static void accountLogin(LoginActivity login) {
        tap(login, "pb_login_account_register");
        tap(login, "tv_pb_jump_login_phone");
        type(login, "pb_login_account_username", "player01");
        type(login, "pb_login_account_password", "pass123");
        tap(login, "pb_login_account_login");
    }

    /** Waits until the game's callbacks have received n calls. */
    protected void waitForCalls(final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.size() >= n;
            }
        });
    }
}
