/*
 * Drives the SDK's phone screens the way a player would: phone login with a code the server sends,
 * input checks before any request, phone registration, and the bind-phone prompt that the login
 * config key risk_tips_cfg turns on. Each test seeds the server's users or config, runs init and
 * opens the login activity through the base class, then types and taps by resource id name.
 * Results are read from toasts, the recorded callback list and the server's user records. getCode
 * ties a tap to the server by waiting until the server holds a code for PHONE and the button shows
 * its countdown, so the code typed next is the one just issued.
 */
package cn.mj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import cn.mj.sdk.ui.TipsDialog;
import cn.mj.sdk.util.ResIdManger;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PhoneTest extends SdkTestCase {
    /**
     * Eleven digits, the length the format check accepts; a ten-digit number is rejected in the
     * input-check test.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void playerLogsInWithPhoneAndCode() throws Exception {
        // The returned user id is used to build the expected login callback line.
        String userId = server.addUser("phone01", "", PHONE);
        LoginActivity login = phoneLoginView();
        type(login, "pb_login_phone_number", PHONE);
        // getCode returns only once the countdown label shows, so the next assertion sees its
        // first value.
        String code = getCode(login, "pb_login_phone_get_code");
        TextView getCode = (TextView) view(login, "pb_login_phone_get_code");
        assertEquals("等待60s", getCode.getText().toString());
        assertEquals("验证码发送成功, 请注意查收", ShadowToast.getTextOfLatestToast());
        // idleFor advances the main looper's clock, so the countdown ticks once: 60 becomes 59
        // after one second, since the base class sets BaseStackView.waitTime to 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("等待59s", getCode.getText().toString());
        // Sixty more seconds makes 61 in all, past the 60-second wait, so the button's label
        // resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());

        type(login, "pb_login_phone_code", code);
        tap(login, "pb_login_phone_game_login");
        // Entry 0 is the init callback from initSdk and entry 1 is the login callback, in the form
        // code, user id, platform, age; the age is 0 because this user has no real name.
        waitForCalls(2);
        assertEquals("login 0 " + userId + " 登录成功 0", calls.get(1));
        assertEquals("手机登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneLoginChecksInputAndShowsServerError() throws Exception {
        server.addUser("phone01", "", PHONE);
        LoginActivity login = phoneLoginView();
        // Each row is phone, code and expected toast. The ten-digit number in the last row has a
        // non-empty code, so only the format check can fail.
        String[][] cases = {{"", "123456", "手机号不能为空"}, {PHONE, "", "验证码不能为空"}, {"1380013800", "123456", "手机号格式错误"}};
        for (String[] c : cases) {
            type(login, "pb_login_phone_number", c[0]);
            type(login, "pb_login_phone_code", c[1]);
            tap(login, "pb_login_phone_game_login");
            // No waitFor here: the toast must appear within tap's own looper idle, so these checks
            // run before any request.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        type(login, "pb_login_phone_number", PHONE);
        String code = getCode(login, "pb_login_phone_get_code");
        // Picks a six-digit code that is sure to differ from the issued one.
        type(login, "pb_login_phone_code", "000000".equals(code) ? "111111" : "000000");
        tap(login, "pb_login_phone_game_login");
        // The server's rejection comes back asynchronously, so the toast is polled for.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "手机登录失败, 验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Only the init callback is recorded; a failed login does not call the login callback or
        // close the activity.
        assertEquals(1, calls.size());
        assertFalse(login.isFinishing());
    }

    @Test
    public void playerRegistersWithPhone() throws Exception {
        initSdk();
        LoginActivity login = showLogin();
        tap(login, "pb_login_phone_phone_register");
        type(login, "pb_register_phone_number", PHONE);
        type(login, "pb_register_phone_code", getCode(login, "pb_register_phone_get_code"));
        tap(login, "pb_register_phone_register");
        waitForCalls(2);
        // The new user is looked up by phone number, since registration took no account name.
        JSONObject user = server.user(PHONE);
        assertNotNull(user);
        assertEquals("login 0 " + user.getString("user_id") + " 登录成功 0", calls.get(1));
        assertEquals("手机注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginMustBindPhoneWhenRiskModeIs2() throws Exception {
        String userId = server.addUser("player01", "pass123", null);
        // Mode 2 with showtype 1 forces binding: the prompt's cancel button is hidden.
        server.loginConfig.put("risk_tips_cfg", new JSONObject().put("mode", 2).put("showtype", 1));
        initSdk();
        LoginActivity login = showLogin();
        assertTrue(loginPrompts(login));
        assertEquals(View.GONE, inDialog("pb_dialog_cancel").getVisibility());
        // The action button leads to the bind-phone form inside the same login activity.
        tapInDialog("pb_dialog_action");
        type(login, "pb_bind_phone_add_name", PHONE);
        type(login, "pb_bind_phone_add_code", getCode(login, "pb_bind_phone_get_code"));
        tap(login, "pb_bind_phone_add_commit");
        waitForCalls(2);
        assertEquals("login 0 " + userId + " 登录成功 0", calls.get(1));
        assertEquals(PHONE, server.user("player01").getString("phone"));
        assertEquals(PHONE, CallbackResultService.mSession.mobile);
        assertTrue(login.isFinishing());
    }

    @Test
    public void mayBindPhonePromptsOnceADay() throws Exception {
        String userId = server.addUser("player01", "pass123", null);
        // Mode 1 makes binding optional: the prompt offers a cancel labelled for later.
        server.loginConfig.put("risk_tips_cfg", new JSONObject().put("mode", 1).put("showtype", 0));
        initSdk();
        assertTrue(loginPrompts(showLogin()));
        assertEquals("下次再说", ((TextView) inDialog("pb_dialog_cancel")).getText().toString());
        tapInDialog("pb_dialog_cancel");
        waitForCalls(2);
        assertEquals("login 0 " + userId + " 登录成功 0", calls.get(1));

        // A second login on the same day completes without the prompt, adding a third callback
        // entry.
        assertFalse(loginPrompts(relogin()));
        assertEquals(3, calls.size());

        // the day's record, as a previous day's run left it
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);
        // The key is rewritten only if the SDK stored one; an earlier date makes the stored day
        // differ from today.
        if (prefs.contains("lastTime")) {
            prefs.edit().putString("lastTime", "2000-01-01").commit();
        }
        assertTrue(loginPrompts(relogin()));
    }

    /**
     * From the default view, the first two taps reach the account login form (as in accountLogin);
     * the third switches to the phone login form.
     */
    private LoginActivity phoneLoginView() throws Exception {
        initSdk();
        LoginActivity login = showLogin();
        tap(login, "pb_login_account_register");
        tap(login, "tv_pb_jump_login_phone");
        tap(login, "tv_pb_login__phone_login");
        return login;
    }

    private LoginActivity relogin() throws Exception {
        // showReloginView reuses the stored login callback, so results still append to calls; the
        // idle lets the SDK post its activity start.
        SdkCenterManger.getInstance().showReloginView(game, CallbackResultService.loginCallBack);
        shadowOf(Looper.getMainLooper()).idle();
        return startNext(LoginActivity.class);
    }

    /** Taps get-code and returns the code the server sent once the countdown shows. */
    private String getCode(LoginActivity login, String id) throws Exception {
        // Looked up before the tap and held final so the polling callable can read its label.
        final TextView button = (TextView) view(login, id);
        tap(login, id);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the server stored a code, and the label switched to the
                // countdown, meaning the send response was handled.
                return server.lastCode(PHONE) != null && button.getText().toString().startsWith("等待");
            }
        });
        return server.lastCode(PHONE);
    }

    /** Logs in as player01; true when the bind-phone prompt shows instead of the login completing. */
    private boolean loginPrompts(LoginActivity login) throws Exception {
        // Snapshot of the count, so either a new callback or a showing prompt ends the wait.
        final int n = calls.size();
        accountLogin(login);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.size() > n || prompt();
            }
        });
        // Evaluated again after waitFor's last idle, which may have moved past the state that
        // ended the wait.
        return prompt();
    }

    private static boolean prompt() {
        Dialog d = latestDialog();
        // The latest dialog may be an earlier, dismissed one, or none; instanceof is false on null
        // and isShowing rules out dismissed ones.
        return d instanceof TipsDialog && d.isShowing();
    }

    private static View inDialog(String id) {
        return latestDialog().findViewById(ResIdManger.getResId(latestDialog().getContext(), "id", id));
    }
}
