/*
 * Exercises SDK entry points outside the login screens: the exit dialog, session getters, role
 * data hand-off, the debug switch, plugin init with its crash handler, and release followed by a
 * new login screen. Tests call the singleton directly or log in player01 through login(), which
 * first marks that user on the server as real-named and aged 20 so the getters have known values.
 * The crash test swaps the process-wide default uncaught-exception handler and restores it in
 * finally.
 */
package cn.mj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.mj.sdk.apiAndCallback.ExitCallback;
import cn.mj.sdk.entry.RoleData;
import cn.mj.sdk.util.CrashHandler;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.SpUtils;

import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SdkCallsTest extends SdkTestCase {

    @Test
    public void exitDialogConfirmsOrContinues() {
        ExitCallback back = new ExitCallback() {
            @Override
            public void onFinish(String callbackType, int code) {
                // Records type and code: confirming reports code 0, continuing reports code 2,
                // each with its own type label.
                calls.add(callbackType + " " + code);
            }
        };
        SdkCenterManger.getInstance().showExitView(game, back);
        tapInDialog("pb_dialog_action");
        // Confirming dismisses the exit dialog.
        assertFalse(latestDialog().isShowing());
        SdkCenterManger.getInstance().showExitView(game, back);
        tapInDialog("pb_dialog_cancel");
        assertEquals(Arrays.asList("退出游戏 0", "继续游戏 2"), calls);
    }

    @Test
    public void sessionQueriesRoleDataAndDebugSwitch() throws Exception {
        SdkCenterManger sdk = SdkCenterManger.getInstance();
        // Before any login, the uid is an empty string and the age 0.
        assertEquals("", sdk.getUid());
        assertEquals(0, sdk.getUserAge());
        String uid = login();
        assertEquals(uid, sdk.getUid());
        assertTrue(sdk.isRealName());
        // The 20 comes from the server record that login() prepared.
        assertEquals(20, sdk.getUserAge());

        RoleData role = new RoleData();
        sdk.submitExtendDataRoleLogin(game, role);
        // assertSame: the SDK keeps the very object it was given, and each call replaces the
        // previous one.
        assertSame(role, CallbackResultService.roleData);
        RoleData created = new RoleData();
        sdk.sendExtendDataRoleCreate(game, created);
        assertSame(created, CallbackResultService.roleData);

        sdk.setDebuggable(false);
        assertFalse(Logger.DEBUG);
        sdk.setDebuggable(true);
        assertTrue(Logger.DEBUG);
    }

    @Test
    public void pluginInitStartsX5AndCrashHandlerWritesLog() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        // Installed before plugin init, so CrashHandler finds this handler and can pass crashes on
        // to it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        try {
            SdkCenterManger.getInstance().initPluginInApplication(game);
            assertTrue(QbSdk.getIsInitX5Environment());
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            // Plugin init replaced the default handler with the CrashHandler singleton.
            assertSame(CrashHandler.getInstance(), handler);

            Exception crash = new IllegalStateException("boom");
            handler.uncaughtException(Thread.currentThread(), crash);
            // Crash logs are written under the app's files directory in a crash folder.
            File[] logs = new File(game.getFilesDir(), "crash").listFiles();
            assertEquals(1, logs.length);
            assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("IllegalStateException: boom"));
            // a second thread's crash right after keeps its own log
            Exception other = new IllegalStateException("bang");
            handler.uncaughtException(new Thread(), other);
            // Two files: the second crash did not overwrite the first log.
            assertEquals(2, new File(game.getFilesDir(), "crash").listFiles().length);
            // Both throwables reached the earlier handler, in order.
            assertEquals(Arrays.<Throwable>asList(crash, other), handedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void releaseClearsSessionAndStopsServiceUntilNextLogin() throws Exception {
        login();
        // Release must clear the session and stop CallbackResultService.
        SdkCenterManger.getInstance().DoRelease(game);
        assertNull(CallbackResultService.mSession);
        Intent stopped = shadowOf(game).getNextStoppedService();
        assertEquals(CallbackResultService.class.getName(), stopped.getComponent().getClassName());
        // the system destroys the stopped service
        Robolectric.buildService(CallbackResultService.class, stopped).create().destroy();

        // With this preference at 1, opening the login screen again must send the server a log
        // whose ac is menu_log, showing logging works after release.
        SpUtils.setIntValue(game, "log_account_hot", 1);
        showLogin();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject log : server.logs) {
                    if ("menu_log".equals(log.optString("ac"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Logs in an adult, real-named player through the account screen; returns the user id. */
    private String login() throws Exception {
        // The user id is kept to return, since the record is changed in place next.
        String uid = server.addUser("player01", "pass123", null);
        server.user("player01").put("real_name_status", 1).put("age", 20);
        initSdk();
        LoginActivity login = showLogin();
        accountLogin(login);
        waitForCalls(2);
        return uid;
    }
}
