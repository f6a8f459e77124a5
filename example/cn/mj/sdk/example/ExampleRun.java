/*
 * Drives one whole game session through the SDK under Robolectric: init, account registration, a
 * payment page, then two exit dialogs. GameActivity makes each SDK call and stores the text of the
 * latest callback in its last field. The test reads that field and CallbackResultService's static
 * fields to learn that a step is done before it starts the next. The test builds each activity the
 * SDK asks for from the intent that was started, so a screen exists only once the test creates it.
 */
package cn.mj.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.LoginActivity;
import cn.mj.sdk.PaymentActivity;
import cn.mj.sdk.SdkTestCase;
import cn.mj.sdk.util.Logger;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the example game under Robolectric against the stand-in server. It plays the device (starting
 * the activities the SDK asks for) and the player (typing and tapping), and prints what happened.
 */
public class ExampleRun extends SdkTestCase {

    @Test
    public void run() throws Exception {
        Logger.DEBUG = false;
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        final GameActivity game = controller.get();
        // Login is shown only after init has reported back through CallbackResultService.isInit;
        // init itself started in GameActivity.onCreate during setup().
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CallbackResultService.isInit;
            }
        });

        game.login();
        // showloginView asks for LoginActivity, and startNext hands that screen to the test as the
        // device would.
        LoginActivity login = startNext(LoginActivity.class);
        System.out.println("screen: LoginActivity, login view");
        tap(login, "pb_login_account_register");
        System.out.println("screen: account register, name prefilled: "
                + ((EditText) view(login, "pb_register_account_username")).getText());
        type(login, "pb_register_account_password", "pass1234");
        System.out.println("player: types a password, taps register");
        tap(login, "pb_register_account_register");
        // GameActivity records the login callback as text starting with "login"; on ret 0 it also
        // asks for the float view, which the next line reports.
        waitUntil(game, "login");
        System.out.println("screen: float ball shown: " + CallbackResultService.isLogin);

        game.pay(server.url() + "/page/pay", server.url() + "/order/query");
        // Runs the main-looper tasks queued by showChargeView, so the charge request goes ahead
        // before the wait below.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CallbackResultService.chargeCallBack != null;
            }
        });
        // Robolectric doesn't start activities on its own, so PaymentActivity is built from the
        // intent the SDK started.
        ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class,
                nextStarted(PaymentActivity.class)).setup();
        WebView page = (WebView) view(payment.get(), "daqian_webview");
        System.out.println("screen: PaymentActivity on " + shadowOf(page).getLastLoadedUrl());
        // The page's JavaScript reaches the app through the object registered as "webView";
        // calling its payClick by reflection plays the tap inside the page.
        Object bridge = shadowOf(page).getJavascriptInterface("webView");
        bridge.getClass().getMethod("payClick").invoke(bridge);
        System.out.println("player: taps pay on the page (the stand-in billing leaves it unpaid), closes it");
        tap(payment.get(), "daqian_img_btn_close");
        // Taking the payment screen through pause, stop and destroy ends it the way closing it
        // would on a device.
        payment.pause().stop().destroy();
        // Moves the main looper's clock on by five seconds, so tasks posted with a delay after the
        // page closed get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(game, "charge");

        // The first exit is declined and the second confirmed, so both dialog buttons get driven.
        game.exit();
        System.out.println("screen: exit dialog; player taps 暂不");
        tapInDialog("pb_dialog_cancel");
        game.exit();
        System.out.println("screen: exit dialog; player taps 立即退出");
        tapInDialog("pb_dialog_action");
        // Destroying the game runs GameActivity.onDestroy, which hides the float view and calls
        // DoRelease.
        controller.pause().stop().destroy();
        System.out.println("game: released the SDK, session " + CallbackResultService.mSession);
    }

    /**
     * Waits until the game's last callback text begins with the given name, e.g. "charge" matches
     * "charge -> ...".
     */
    private static void waitUntil(final GameActivity game, final String callback) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.last.startsWith(callback);
            }
        });
    }
}
