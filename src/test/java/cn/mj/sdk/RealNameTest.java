/*
 * Covers real-name identity collection: registration forms that include name and ID number (init
 * config reg_ui_cfg 1), the dialog that login config login_real_name_cfg raises after account
 * login, and the one reg_ui_cfg 2 raises after account registration. A listener installed before
 * each test records realNameOnFinish into the same calls list as init and login, so a full success
 * yields three entries: init, login, realName. assertIdentity checks the server kept the name,
 * status 1 and the expected age, and completeRealName checks the same in the SDK session.
 */
package cn.mj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.mj.sdk.apiAndCallback.CommonMjCallBack;
import cn.mj.sdk.ui.TipsDialog;
import cn.mj.sdk.util.ResIdManger;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RealNameTest extends SdkTestCase {
    private static final String ID = "11010120000101123X";
    /**
     * The age the tests expect the SDK to derive from ID: the current year minus 2000.
     */
    private final int age = Calendar.getInstance().get(Calendar.YEAR) - 2000;

    @Before
    public void listenRealName() {
        // JUnit runs the base class's @Before first, which clears the singleton, so this listener
        // lands on the fresh instance the test uses.
        SdkCenterManger.getInstance().setCommonQxSdkCallBack(new CommonMjCallBack() {
            @Override
            public void realNameOnFinish(int code) {
                calls.add("realName " + code);
            }
        });
    }

    @Test
    public void accountRealNameRegisterValidatesAndSendsIdentity() throws Exception {
        // With reg_auto_passwd_cfg 1 the username is not typed: it is read back from the form once
        // registration succeeds.
        server.initConfig.put("reg_ui_cfg", 1).put("reg_auto_passwd_cfg", 1);
        initSdk();
        LoginActivity login = showLogin();
        tap(login, "pb_login_account_register");
        // The last row's ID number has 16 characters instead of 18 and is refused for its format.
        String[][] cases = {{"", ID, "姓名不能为空"}, {"张三", "", "身份证号不能为空"},
                {"张三", "1101012000010112", "身份证格式错误"}};
        for (String[] c : cases) {
            type(login, "pb_register_real_name", c[0]);
            type(login, "pb_register_real_name_id_number", c[1]);
            tap(login, "pb_register_real_name_account_register");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The name field still holds the last row's name, so only the ID number needs setting.
        type(login, "pb_register_real_name_id_number", ID);
        // Tapping the agreement box once leaves it unchecked, so submit is refused with the
        // agreement toast; the second tap checks it again.
        tap(login, "pb_register_acceptAgreement");
        tap(login, "pb_register_real_name_account_register");
        assertEquals("请勾选<示例游戏网络服务协议>", ShadowToast.getTextOfLatestToast());
        tap(login, "pb_register_acceptAgreement");
        tap(login, "pb_register_real_name_account_register");
        // Three entries: init, login, then the realName callback.
        waitForCalls(3);
        JSONObject user = server.user(text(login, "pb_register_real_account_name_username"));
        assertIdentity(user);
        // A real-named login reports the derived age where unverified logins report 0.
        assertEquals("login 0 " + user.getString("user_id") + " 登录成功 " + age, calls.get(1));
        assertEquals("账户实名注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneRealNameRegisterSendsIdentity() throws Exception {
        server.initConfig.put("reg_ui_cfg", 1);
        initSdk();
        LoginActivity login = showLogin();
        tap(login, "pb_login_phone_phone_register");
        type(login, "pb_register_real_name_phone_number", "13800138000");
        tap(login, "pb_register_real_name_phone_get_code");
        // No getCode helper here, so the send is detected by its success toast before the code is
        // read from the server.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码发送成功, 请注意查收".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        type(login, "pb_register_real_name_phone_code", server.lastCode("13800138000"));
        type(login, "pb_register_real_name", "张三");
        type(login, "pb_register_real_name_id_number", ID);
        tap(login, "pb_register_real_name_phone_register");
        waitForCalls(3);
        JSONObject user = server.user("13800138000");
        assertIdentity(user);
        assertEquals("login 0 " + user.getString("user_id") + " 登录成功 " + age, calls.get(1));
    }

    @Test
    public void loginMustCompleteRealName() throws Exception {
        // Value 1 makes identity required: the dialog's cancel is hidden.
        server.loginConfig.put("login_real_name_cfg", 1);
        String userId = server.addUser("player01", "pass123", null);
        LoginActivity login = login();
        assertEquals(View.GONE, dialogView("pb_dialog_cancel").getVisibility());
        tapInDialog("pb_dialog_action");
        type(login, "pb_real_name_add_name", "张三");
        tap(login, "pb_real_name_add_commit");
        // The name alone is refused before any request.
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        completeRealName(login);
        assertEquals("login 0 " + userId + " 登录成功 " + age, calls.get(1));
        assertIdentity(server.user("player01"));
    }

    @Test
    public void loginMaySkipRealName() throws Exception {
        server.loginConfig.put("login_real_name_cfg", 2);
        String userId = server.addUser("player01", "pass123", null);
        LoginActivity login = login();
        assertEquals(View.VISIBLE, dialogView("pb_dialog_cancel").getVisibility());
        tapInDialog("pb_dialog_cancel");
        // After cancel the login completes with age 0 and no realName callback, leaving two
        // entries.
        assertEquals("login 0 " + userId + " 登录成功 0", calls.get(1));
        assertEquals(2, calls.size());
        assertEquals(0, CallbackResultService.mSession.realNameStatus);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerAsksRealNameWhenRegUiCfgIs2() throws Exception {
        // Value 2 keeps the plain account form and asks for identity in a dialog after
        // registration.
        server.initConfig.put("reg_ui_cfg", 2).put("reg_auto_passwd_cfg", 1);
        initSdk();
        LoginActivity login = showLogin();
        tap(login, "pb_login_account_register");
        // Read before submitting, since the username is filled in by the SDK.
        String name = text(login, "pb_register_account_username");
        tap(login, "pb_register_account_register");
        waitForTips();
        assertEquals(View.GONE, dialogView("pb_dialog_cancel").getVisibility());
        tapInDialog("pb_dialog_action");
        completeRealName(login);
        assertEquals("login 0 " + server.user(name).getString("user_id") + " 登录成功 " + age, calls.get(1));
        assertIdentity(server.user(name));
    }

    /**
     * Logs in player01 and waits for the identity dialog; only the init callback exists then,
     * because the login callback is held until identity is handled.
     */
    private LoginActivity login() throws Exception {
        initSdk();
        LoginActivity login = showLogin();
        accountLogin(login);
        waitForTips();
        assertEquals(1, calls.size());
        return login;
    }

    /**
     * Submits the fixed identity and checks the session, the callback order and that the activity
     * closes.
     */
    private void completeRealName(LoginActivity login) throws Exception {
        type(login, "pb_real_name_add_name", "张三");
        type(login, "pb_real_name_add_id_number", ID);
        tap(login, "pb_real_name_add_commit");
        waitForCalls(3);
        assertEquals(1, CallbackResultService.mSession.realNameStatus);
        assertEquals(age, CallbackResultService.mSession.age);
        assertEquals("realName " + age, calls.get(2));
        assertTrue(login.isFinishing());
    }

    private void assertIdentity(JSONObject user) throws Exception {
        assertEquals("张三", user.getString("real_name"));
        assertEquals(1, user.getInt("real_name_status"));
        assertEquals(age, user.getInt("age"));
    }

    private static void waitForTips() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // TipsDialog is the type of the identity prompt; isShowing rules out a dismissed
                // earlier dialog.
                return latestDialog() instanceof TipsDialog && latestDialog().isShowing();
            }
        });
    }

    private static View dialogView(String id) {
        return latestDialog().findViewById(ResIdManger.getResId(latestDialog().getContext(), "id", id));
    }

    private static String text(LoginActivity login, String id) {
        return ((android.widget.TextView) view(login, id)).getText().toString();
    }
}
