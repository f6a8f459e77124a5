/*
 * Tests the charge flow started by showChargeView once an account is logged in: how the payment
 * page queries the order after it is closed, and how the server's charge-check settings choose
 * among the real-name, limit and minor dialogs and the payment page. pay issues the charge and
 * waits for its first visible effect, outcome turns that effect into dialog titles and activity
 * names, and checkout drives PaymentActivity and returns the text recorded by the ChargeCallback.
 */
package cn.mj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.mj.sdk.apiAndCallback.ChargeCallback;
import cn.mj.sdk.entry.QianxiPayInfo;
import cn.mj.sdk.ui.baseSdkView.ChargeRealNameView;
import cn.mj.sdk.util.ResIdManger;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PayTest extends SdkTestCase {

    @Test
    public void payPageQueriesOrderAfterPayClickAndClose() throws Exception {
        login();
        // Only A1 is paid on the server, with amount 600, which the callback reports instead of
        // the 6 the order was created with.
        server.markPaid("A1", 600);

        String paid = checkout("A1", true);
        assertTrue(paid, paid.startsWith("pay 0 "));
        // substring(6) drops the "pay 0 " prefix, leaving the JSON message.
        JSONObject order = new JSONObject(paid.substring(6));
        assertEquals("cp-A1", order.getString("orderId"));
        assertEquals("支付成功", order.getString("ext"));
        assertEquals(600, order.getInt("amount"));
        // B2 is unpaid, so the query after payClick answers code 1 with orderId and ext; C3
        // without payClick gets a plain failure message.
        assertEquals("pay 1 {\"orderId\":\"cp-B2\",\"ext\":\"支付失败\"}", checkout("B2", true));
        assertEquals("pay 1 支付失败", checkout("C3", false));
    }

    @Test
    public void chargeCheckDecidesBetweenDialogsAndPayment() throws Exception {
        login();
        // real name, limit mode, limit type, minor; then what each step leads to, ">" = tap "继续充值"
        String[][] table = {
                {"0000", "PaymentActivity"},
                {"0001", "未成年限额"},
                {"0100", "PaymentActivity"},
                {"0110", "超过充值限额"},
                {"0210", "超过充值限额>PaymentActivity"},
                {"0211", "超过充值限额>未成年限额"},
                {"0101", "未成年限额"},
                {"0201", "未成年限额"},
                {"2000", "请完善您的个人信息>PaymentActivity"},
                {"2110", "请完善您的个人信息>超过充值限额"},
                {"2001", "请完善您的个人信息>未成年限额"},
                {"1000", "请完善您的个人信息"}};
        for (String[] row : table) {
            // Digits of row[0] in order: real name, limit mode, limit type, minor; row "0210", for
            // example, sets mode 2 and type 1.
            int[] c = new int[4];
            for (int i = 0; i < 4; i++) {
                c[i] = row[0].charAt(i) - '0';
            }
            server.chargeConfig.put("charge_real_name_cfg", c[0])
                    .put("charge_limit_cfg", new JSONObject().put("mode", c[1]).put("type", c[2]))
                    .put("charge_nonage_cfg", new JSONObject().put("type", c[3]));
            Dialog before = latestDialog();
            pay("D" + row[0]);
            StringBuilder steps = new StringBuilder(outcome(before));
            // One tap on tv_left per ">" in the expected text: "0210" expects two steps, so the
            // loop taps once and then finds PaymentActivity.
            for (int k = row[1].split(">").length; k > 1; k--) {
                Dialog shown = latestDialog();
                tapInDialog("tv_left");
                steps.append(">").append(outcome(shown));
            }
            assertEquals(row[0], row[1], steps.toString());
        }

        // The last row left the personal-info dialog open; its action opens the real-name form,
        // whose commit must mark the session real-named and adult.
        tapInDialog("tv_action");
        ChargeRealNameView form = startNext(ChargeRealNameView.class);
        type(form, "pb_real_name_add_name", "张三");
        type(form, "pb_real_name_add_id_number", "110105199001011234");
        tap(form, "pb_real_name_add_commit");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CallbackResultService.mSession.realNameStatus == 1;
            }
        });
        assertTrue(CallbackResultService.mSession.age >= 18);
    }

    private void login() throws Exception {
        server.addUser("player01", "pass123", null);
        initSdk();
        LoginActivity login = showLogin();
        accountLogin(login);
        // Two calls: the init entry and the login result.
        waitForCalls(2);
    }

    /** The game's showChargeView; returns once the charge check's answer has opened a dialog or a page. */
    private void pay(String order) throws Exception {
        final Dialog before = latestDialog();
        QianxiPayInfo info = new QianxiPayInfo();
        info.setAmount(6);
        info.setPayUrl(server.url() + "/page/pay");
        info.setOrder_id(order);
        info.setCallbackInfo("cp-" + order);
        info.setPayOrderQuery(server.url() + "/order/query");
        SdkCenterManger.getInstance().showChargeView(game, info, new ChargeCallback() {
            @Override
            public void callback(int ret, String msg) {
                calls.add("pay " + ret + " " + msg);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either a new dialog or a started activity marks the charge check's answer.
                return latestDialog() != before || shadowOf(game).peekNextStartedActivity() != null;
            }
        });
    }

    /** The title of a dialog opened since before, then the activities started. */
    private String outcome(Dialog before) {
        StringBuilder s = new StringBuilder();
        Dialog d = latestDialog();
        // A latest dialog that is the old one or already dismissed adds no title.
        if (d != before && d.isShowing()) {
            s.append(((TextView) d.findViewById(ResIdManger.getResId(game, "id", "tv_title"))).getText());
        }
        // Drains every started activity so the next row starts from none, keeping only simple
        // class names.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            String name = i.getComponent().getClassName();
            s.append(s.length() > 0 ? " " : "").append(name.substring(name.lastIndexOf('.') + 1));
        }
        return s.toString();
    }

    /** Pays one order on the payment page, tapping payClick or not, closes it; returns the ChargeCallback. */
    private String checkout(String order, boolean payClick) throws Exception {
        // n is the index this order's callback entry will take.
        int n = calls.size();
        pay(order);
        ActivityController<PaymentActivity> page = Robolectric.buildActivity(PaymentActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        WebView web = (WebView) view(page.get(), "daqian_webview");
        assertEquals(server.url() + "/page/pay", shadowOf(web).getLastLoadedUrl());
        if (payClick) {
            ((PaymentActivity.DaqianCutJS) shadowOf(web).getJavascriptInterface("webView")).payClick();
        }
        tap(page.get(), "daqian_img_btn_close");
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        // Without payClick the callback arrives on close; with it, nothing arrives within 4900 ms,
        // and the result follows within 200 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(payClick ? n : n + 1, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitForCalls(n + 1);
        return calls.get(n);
    }
}
