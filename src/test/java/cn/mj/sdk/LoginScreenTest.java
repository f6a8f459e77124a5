/*
 * Drives the login screen through SdkCenterManger against the test server: a failed init retried
 * when the login view is requested, the agreement checkbox guard and its links, the help dialog,
 * auto-login of a stored account after three seconds, the login notice, and relogin. The shared
 * player callback records each login result in calls after the init entry, so tests count calls to
 * tell whether a login callback fired. Helpers store an account and run init, check the
 * initializing progress dialog, check which web page opened, find logged server requests by their
 * ac field, and advance the main looper while letting worker threads post back.
 */
package cn.mj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.mj.sdk.apiAndCallback.LoginCallback;
import cn.mj.sdk.dataBase.UserDatabase;
import cn.mj.sdk.entry.Session;
import cn.mj.sdk.ui.floatView.FloatBall;
import cn.mj.sdk.util.FileUtil;
import cn.mj.sdk.util.ResIdManger;
import cn.mj.sdk.util.SpUtils;
import cn.refactor.lib.colordialog.ColorDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LoginScreenTest extends SdkTestCase {

    /**
     * Records code, userId, platform and age, dropping username and token.
     */
    private final LoginCallback player = new LoginCallback() {
        @Override
        public void callback(int code, String userId, String username, String token, String platform, int age) {
            calls.add("login " + code + " " + userId + " " + platform + " " + age);
        }
    };

    @Test
    public void failedInitIsRetriedWhenTheLoginScreenOpens() throws Exception {
        // Init will answer with this failure; the red-dot config and the log2_3 preference are set
        // now so that tweet_time 100 and a reg_step_log request can be awaited after the later
        // successful init.
        server.initFailure = "游戏未配置";
        server.redDot.put("201", new JSONObject().put("tweet", 100).put("package", 0));
        SpUtils.setIntValue(game, "log2_3", 2);
        callInit();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CallbackResultService.initResult != null;
            }
        });
        // The game's init callback still reads code 0, while initResult holds code 1, isInit stays
        // false and no init data is saved.
        assertEquals("init 0 初始化成功,外部", calls.get(0));
        assertEquals(1, CallbackResultService.initResult.getCode());
        assertFalse(CallbackResultService.isInit);
        assertNull(FileUtil.getInitData(game));

        // Asking for the login view before init succeeded shows the initializing progress dialog
        // and retries init; a failed retry reports login code 1, dismisses the dialog, toasts the
        // server's message and starts no activity.
        SdkCenterManger.getInstance().showloginView(game, player);
        assertProgress();
        waitForCalls(2);
        assertEquals("login 1 null 初始化异常, 无法登陆 0", calls.get(1));
        assertFalse(latestDialog().isShowing());
        assertEquals("初始化失败, 游戏未配置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // an answer of code 0 whose config lacks a key is no success either
        server.initFailure = null;
        // help_url is kept in help so it can be put back for the third attempt.
        Object help = server.initConfig.remove("help_url");
        SdkCenterManger.getInstance().showloginView(game, player);
        assertProgress();
        waitForCalls(3);
        assertEquals("login 1 null 初始化异常, 无法登陆 0", calls.get(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        server.initConfig.put("help_url", help);
        SdkCenterManger.getInstance().showloginView(game, player);
        // The progress dialog is kept so the wait can require its dismissal as well as the login
        // screen starting.
        final Dialog progress = assertProgress();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                        && ReflectionHelpers.getField(FloatBall.getInstance(), "floatBallService") != null
                        && SpUtils.getLongValue(game, "tweet_time") == 100 && sent("reg_step_log") != null;
            }
        });
        assertNotNull(FileUtil.getInitData(game));
        // No account is stored, so the screen offers account fast-register and phone register with
        // no switch-account control, and three calls mean the successful init called no login
        // callback.
        LoginActivity login = startNext(LoginActivity.class);
        view(login, "pb_login_account_fast_register");
        view(login, "pb_login_phone_phone_register");
        assertNull(login.findViewById(id("pb_login_auto_change_account")));
        assertEquals(3, calls.size());
    }

    @Test
    public void loginViewGuardsTheAgreementAndOpensItsLinks() throws Exception {
        server.initConfig.put("phone_login_cfg", 1);
        initSdk();
        LoginActivity login = showLogin();
        CheckBox box = (CheckBox) view(login, "pb_login_acceptAgreement");
        // Tapping the unchecked box opens a ColorDialog and leaves the box unchecked; only the
        // dialog's positive button checks it.
        tap(login, "pb_login_acceptAgreement");
        Dialog prompt = latestDialog();
        assertTrue(prompt instanceof ColorDialog && prompt.isShowing() && !box.isChecked());
        ((View) ReflectionHelpers.getField(prompt, "positiveButton")).performClick();
        assertTrue(box.isChecked());
        assertFalse(prompt.isShowing());

        // Each link opens CommonWebviewActivity with the config URL in webview_url; the phone
        // register form reuses xieyi_url.
        tap(login, "pb_login__agreement");
        assertOpens(server.initConfig.getString("xieyi_url"));
        tap(login, "tv_pb_login_privacy_policy");
        assertOpens(server.initConfig.getString("zhengce_url"));
        tap(login, "pb_login_account_register");
        view(login, "pb_register_account_register");
        tap(login, "pb_login_phone_account_login");
        tap(login, "pb_register_phone_agreement");
        assertOpens(server.initConfig.getString("xieyi_url"));
    }

    @Test
    public void helpDialogOpensTheChatAndCopiesTheNumber() throws Exception {
        initSdk();
        LoginActivity login = showLogin();
        // Help is reached from the register view; pb_connectqq opens an ACTION_VIEW link carrying
        // uin=10000 and pb_copy_qq puts the same number on the clipboard.
        tap(login, "pb_login_account_register");
        tap(login, "pb_login_account_help");
        tapInDialog("pb_connectqq");
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString(), chat.getDataString().contains("uin=10000&"));
        tapInDialog("pb_copy_qq");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void storedAccountLogsInAfterThreeSecondsUnlessSwitched() throws Exception {
        String userId = storedUser();
        // With a stored account the screen opens on the auto-login view showing its name.
        LoginActivity auto = showLogin();
        assertEquals("player01", ((TextView) view(auto, "pb_login_auto_username")).getText().toString());
        // After 2900 ms only the init entry is recorded; 100 ms more reaches 3000 and the login
        // with code 0 and the account's user id follows, with a toast and the activity finishing.
        idleFor(2900);
        assertEquals(1, calls.size());
        idleFor(100);
        waitForCalls(2);
        assertEquals("login 0 " + userId + " 登录成功 0", calls.get(1));
        assertEquals("自动登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(auto.isFinishing());

        LoginActivity again = showLogin();
        // Switching account shows the register view and cancels the pending login, so 4000 ms
        // later there are still two calls and the screen stays open.
        tap(again, "pb_login_auto_change_account");
        view(again, "pb_login_account_register");
        idleFor(4000);
        assertEquals(2, calls.size());
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginNoticeIsShownAndLoggedAfterLogin() throws Exception {
        // A login_notice in the init config is shown after the login callback and logged with its
        // id and the user id.
        server.initConfig.put("login_notice", new JSONObject().put("id", "9").put("title", "登录公告").put("content", "今晚维护"));
        String userId = storedUser();
        LoginActivity login = showLogin();
        idleFor(3000);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.size() == 2 && sent("notice_log") != null;
            }
        });
        assertEquals("login 0 " + userId + " 登录成功 0", calls.get(1));
        Dialog notice = latestDialog();
        assertEquals("登录公告", ((TextView) notice.findViewById(id("pb_dialog_title"))).getText().toString());
        assertEquals("今晚维护", ((TextView) notice.findViewById(id("pb_dialog_content"))).getText().toString());
        assertEquals("9", sent("notice_log").getString("notice_id"));
        assertEquals(userId, sent("notice_log").getString("user_id"));
        // The login screen stays open until the notice's action is tapped.
        assertFalse(login.isFinishing());
        tapInDialog("pb_dialog_action");
        assertTrue(login.isFinishing());
    }

    @Test
    public void reloginClearsTheSessionHidesTheBallAndSkipsAutoLogin() throws Exception {
        storedUser();
        showLogin();
        idleFor(3000);
        waitForCalls(2);
        Session loggedIn = CallbackResultService.mSession;
        // The float ball is shown first so that relogin hiding it can be seen.
        SdkCenterManger.getInstance().controlFlowView(game, true);
        assertFalse(FloatBall.getInstance().isDisappear());

        // Relogin clears isLogin, replaces the session with a new object that keeps the user name,
        // hides the float ball and starts LoginActivity with type 1; that screen opens without the
        // auto-login view.
        SdkCenterManger.getInstance().showReloginView(game, player);
        assertFalse(CallbackResultService.isLogin);
        assertNotSame(loggedIn, CallbackResultService.mSession);
        assertEquals("player01", CallbackResultService.mSession.userName);
        assertTrue(FloatBall.getInstance().isDisappear());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getIntExtra("type", 0));
        LoginActivity relogin = startNext(LoginActivity.class);
        view(relogin, "pb_login_account_register");
        assertNull(relogin.findViewById(id("pb_login_auto_change_account")));
    }

    /** A stored session of an account the server knows, loaded by init; returns its user id. */
    private String storedUser() throws Exception {
        String userId = server.addUser("player01", "pass123", null);
        Session stored = new Session();
        stored.userName = "player01";
        stored.password = "pass123";
        UserDatabase.getInstance(game).update(stored);
        initSdk();
        // Init loads the stored account on another thread; returning only once mSession is set
        // lets callers open the login screen on the auto-login view.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CallbackResultService.mSession != null;
            }
        });
        return userId;
    }

    /**
     * Fails unless the latest dialog is the initializing progress dialog; returns it so callers
     * can wait for its dismissal.
     */
    private Dialog assertProgress() {
        Dialog progress = latestDialog();
        assertEquals("MyProgressDialog", progress.getClass().getSimpleName());
        assertEquals("正在初始化...", ((TextView) progress.findViewById(id("pb_loading_message"))).getText().toString());
        return progress;
    }

    /**
     * Consumes the next started activity, so consecutive calls check consecutive link taps.
     */
    private void assertOpens(String url) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("webview_url"));
    }

    /**
     * Returns the first logged request whose ac matches, or null; optString lets entries without
     * ac be skipped rather than throw.
     */
    private JSONObject sent(String ac) {
        for (JSONObject log : server.logs) {
            if (ac.equals(log.optString("ac"))) {
                return log;
            }
        }
        return null;
    }

    /** Advances the main looper's clock, then lets worker threads post back. */
    private static void idleFor(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The sleep is real time, so each call costs at least half a second whatever millis is.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int id(String name) {
        return ResIdManger.getResId(game, "id", name);
    }
}
