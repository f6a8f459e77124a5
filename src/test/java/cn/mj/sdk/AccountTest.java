/*
 * Tests the account flows driven through LoginActivity: login with a saved account and its
 * drop-down, the login form's validation messages and password toggle, a server error, the normal
 * and fast register screens, and the validator boundaries. Each test sets up users or config on
 * the server, initialises the SDK and drives views by resource name. Outcomes are checked through
 * the strings recorded in calls, the latest toast, saved files and the session database. Index 1
 * of calls holds the login result text, which starts with "login" and the code.
 */
package cn.mj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mj.sdk.apiAndCallback.LoginCallback;
import cn.mj.sdk.dataBase.UserDatabase;
import cn.mj.sdk.entry.UserInfo;
import cn.mj.sdk.util.ResIdManger;
import cn.mj.sdk.util.UserFileUtil;
import cn.mj.sdk.util.Utils;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends SdkTestCase {

    @Test
    public void loginSavesAccountListedInDropDown() throws Exception {
        // External storage is mounted so that the shared user file checked below can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String userId = server.addUser("player01", "pass123", null);
        initSdk();
        LoginActivity login = showLogin();
        accountLogin(login);
        waitForCalls(2);
        // The expected text carries code 0, the server's user id and the message 登录成功 (login
        // succeeded); the toast below reads "account login succeeded".
        assertEquals("login 0 " + userId + " 登录成功 0", calls.get(1));
        assertTrue(login.isFinishing());
        assertEquals("账号登录成功", ShadowToast.getTextOfLatestToast());
        // This is the first path FileUtil.getUserInfo reads: <external
        // storage>/<package>/pb_user_info.properties.
        final File saved = new File(Environment.getExternalStorageDirectory(), game.getPackageName() + "/pb_user_info.properties");
        // Saving happens asynchronously, so the test polls until both the file and a database
        // session exist.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved.exists() && UserDatabase.getInstance(game).getAllSessions().length > 0;
            }
        });
        assertEquals("player01", UserDatabase.getInstance(game).getAllSessions()[0].userName);

        SdkCenterManger.getInstance().showReloginView(game, new LoginCallback() {
            @Override
            public void callback(int code, String userId, String username, String token, String platform, int age) {
                calls.add("login " + code);
            }
        });
        login = accountLoginView(startNext(LoginActivity.class));
        // Clearing both fields shows that the drop-down selection, not leftover text, fills them.
        type(login, "pb_login_account_username", "");
        type(login, "pb_login_account_password", "");
        tap(login, "pb_login_account_select");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(ResIdManger.getResId(login, "id", "pb_login_select_list_view"));
        // The drop-down lists exactly one account, the one saved by the first login.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("player01", ((UserInfo) list.getAdapter().getItem(0)).getUserName());
        // Picking the row fills in both the name and the stored password and closes the popup.
        list.performItemClick(null, 0, 0);
        assertEquals("player01", text(login, "pb_login_account_username"));
        assertEquals("pass123", text(login, "pb_login_account_password"));
        assertFalse(popup.isShowing());

        // the password changed since: the saved account takes the new one
        server.user("player01").put("password", "pass456");
        type(login, "pb_login_account_password", "pass456");
        tap(login, "pb_login_account_login");
        // After the relogin with pass456 records its call, entry 0 of the saved user file must
        // carry the new password.
        waitForCalls(3);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "pass456".equals(UserFileUtil.getInstance(saved.getPath()).getUsers().get(0).getUserPassword());
            }
        });
    }

    @Test
    public void loginFormRulesEyeAndServerError() throws Exception {
        String userId = server.addUser("player01", "pass123", null);
        initSdk();
        LoginActivity login = accountLoginView(showLogin());
        // Each row holds a username, a password and the expected toast. The toasts mean: name and
        // password must not be empty; the name must not start with _; the name must be 5-20
        // letters or digits; the password must be 6-20 letters or digits.
        String[][] cases = {
                {"", "pass123", "用户名密码不能为空"},
                {"_play01", "pass123", "用户名不能以_开头"},
                {"pl01", "pass123", "用户名需为5-20位字母或数字"},
                {"player01", "pa12", "登录密码需为6-20位字母或数字"}};
        for (String[] c : cases) {
            type(login, "pb_login_account_username", c[0]);
            type(login, "pb_login_account_password", c[1]);
            tap(login, "pb_login_account_login");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The password starts masked, and each tap on the eye switches between masked and plain
        // text.
        TextView password = (TextView) view(login, "pb_login_account_password");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(login, "pb_pass_eye");
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(login, "pb_pass_eye");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // A wrong password reaches the server. The failure toast ("account login failed, wrong
        // password") arrives asynchronously, hence the polling.
        type(login, "pb_login_account_password", "wrong99");
        tap(login, "pb_login_account_login");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "账号登录失败, 密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The failed attempts add no entry to calls and leave the screen open.
        assertEquals(1, calls.size());
        assertFalse(login.isFinishing());

        // the form shows the name in capitals, and the player types it so
        type(login, "pb_login_account_username", "PLAYER01");
        type(login, "pb_login_account_password", "pass123");
        tap(login, "pb_login_account_login");
        waitForCalls(2);
        // Upper-case PLAYER01 logs in with the same user id as player01.
        assertEquals("login 0 " + userId + " 登录成功 0", calls.get(1));
    }

    @Test
    public void registerPrefillsValidAccountSavesScreenshotAndLogsIn() throws Exception {
        // With reg_auto_passwd_cfg set to 1 the register form opens prefilled, and the generated
        // name and password are read before the name is overwritten.
        server.initConfig.put("reg_auto_passwd_cfg", 1);
        initSdk();
        LoginActivity login = showLogin();
        tap(login, "pb_login_account_register");
        String name = text(login, "pb_register_account_username");
        String password = text(login, "pb_register_account_password");
        type(login, "pb_register_account_username", "player");
        tap(login, "pb_register_account_register");
        // "player" has no digit, so the register rule rejects it: the name must be a 5-20 mix of
        // letters and digits.
        assertEquals("用户名需为5-20位字母与数字组合", ShadowToast.getTextOfLatestToast());
        type(login, "pb_register_account_username", name);
        tap(login, "pb_register_account_register");
        assertRegistered(login, name, password);
    }

    @Test
    public void fastRegisterLocksNameAndLogsIn() throws Exception {
        server.initConfig.put("reg_auto_passwd_cfg", 1);
        initSdk();
        LoginActivity login = showLogin();
        tap(login, "pb_login_account_fast_register");
        // The fast-register form locks its generated name by making the field unfocusable.
        assertFalse(view(login, "pb_register_account_username").isFocusable());
        String name = text(login, "pb_register_account_username");
        tap(login, "pb_register_account_register");
        assertRegistered(login, name, text(login, "pb_register_account_password"));
    }

    @Test
    public void validatorBoundaries() {
        // Values sit just inside and just outside each limit: names of 4 versus 5 and 20 versus 21
        // characters, and passwords of 5 versus 6 characters.
        assertFalse(Utils.usernameValidationForLogin("abcd"));
        assertTrue(Utils.usernameValidationForLogin("abcde"));
        assertTrue(Utils.usernameValidationForLogin("abcdefghij0123456789"));
        assertFalse(Utils.usernameValidationForLogin("abcdefghij0123456789a"));
        assertFalse(Utils.usernameValidationForRegister("abcdef"));
        assertFalse(Utils.usernameValidationForRegister("123456"));
        assertFalse(Utils.usernameValidationForRegister("abc1"));
        assertTrue(Utils.usernameValidationForRegister("abc12"));
        assertTrue(Utils.usernameValidationForRegister("abcdefghij0123456789"));
        assertFalse(Utils.usernameValidationForRegister("abcdefghij0123456789a"));
        assertFalse(Utils.passwordValidation("abc12"));
        assertTrue(Utils.passwordValidation("abc123"));
        assertTrue(Utils.passwordValidation("abcdefghij0123456789"));
        assertFalse(Utils.passwordValidation("abcdefghij0123456789a"));
        assertFalse(Utils.passwordValidation("abc_123"));
        // Phones of 11 versus 10 digits and a leading 2, and ID numbers of 17 or 19 characters or
        // with a Y in place of a digit.
        assertTrue(Utils.phoneValidation("13800138000"));
        assertFalse(Utils.phoneValidation("1380013800"));
        assertFalse(Utils.phoneValidation("23800138000"));
        assertTrue(Utils.idNumberValidation("11010120000101123X"));
        assertTrue(Utils.idNumberValidation("110101200001011234"));
        assertFalse(Utils.idNumberValidation("11010120000101123"));
        assertFalse(Utils.idNumberValidation("1101012000010112345"));
        assertFalse(Utils.idNumberValidation("1101012000010112Y4"));
    }

    /**
     * Taps register and then tv_pb_jump_login_phone to reach the account-login form, and returns
     * the same activity.
     */
    private static LoginActivity accountLoginView(LoginActivity login) {
        tap(login, "pb_login_account_register");
        tap(login, "tv_pb_jump_login_phone");
        return login;
    }

    private static String text(LoginActivity login, String id) {
        return ((TextView) view(login, id)).getText().toString();
    }

    /**
     * Shared check for both register tests: the credentials pass the register rules, the server
     * stores that password, the login text carries the new user's id, and the screen closes.
     */
    private void assertRegistered(LoginActivity login, String name, String password) throws Exception {
        assertTrue(Utils.usernameValidationForRegister(name));
        assertTrue(Utils.passwordValidation(password));
        waitForCalls(2);
        assertEquals(password, server.user(name).getString("password"));
        assertEquals("login 0 " + server.user(name).getString("user_id") + " 登录成功 0", calls.get(1));
        assertTrue(login.isFinishing());
        // Registration must leave exactly one non-empty PNG in <pictures>/<package>, the folder
        // ScreenShotUtils.saveBitmapForSdCard writes to.
        File[] shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                login.getPackageName()).listFiles();
        assertNotNull(shots);
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".png") && shots[0].length() > 0);
    }
}
