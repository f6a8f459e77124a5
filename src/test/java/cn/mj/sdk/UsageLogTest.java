/*
 * Exercises the SDK's usage counters. Each test seeds counts in SpUtils preferences and a float
 * menu in the test server's init config. It then makes the SDK send its log requests and checks
 * the statistics strings the server received and what is left in the preferences. The first test
 * shows the login view and waits for the counters to reach zero. The second calls the
 * ClientApiUtil senders directly, covering stored menu names, a row the menu lacks, empty counters
 * and a send that cannot reach the server.
 */
package cn.mj.sdk;

import static org.junit.Assert.assertEquals;

import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.apiAndCallback.LoginCallback;
import cn.mj.sdk.util.SpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class UsageLogTest extends SdkTestCase {

    @Test
    public void loginTimerSendsCountersAndResetsThem() throws Exception {
        menus("微博", "客服");
        final String[] keys = {"log_0_1", "log_1_0", "log_2_0", "log_9_0", "log2_3", "log2_7",
                "log_account_hot", "log_account_gonglue", "log_account_my"};
        int[] counts = {2, 0, 3, 1, 2, 1, 2, 1, 3};
        for (int i = 0; i < keys.length; i++) {
            SpUtils.setIntValue(game, keys[i], counts[i]);
        }
        initSdk();
        SdkCenterManger.getInstance().showloginView(game, new LoginCallback() {
            @Override
            public void callback(int code, String userId, String username, String token, String platform, int age) {
            }
        });
        // Polls until the three log requests have arrived and all nine counters read zero, so the
        // assertions below run only after the counters were cleared.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int sum = 0;
                for (String key : keys) {
                    sum += SpUtils.getIntValue(game, key);
                }
                return server.logs.size() == 3 && sum == 0;
            }
        });
        Map<String, String> sent = statistics();
        // Counts of zero are not sent: log_1_0 is 0 and gets no entry, while log_0_1 at 2 gives
        // 浮标-0-1:2; likewise log2_3 at 2 and log2_7 at 1 give 3:2|7:1 below.
        assertEquals("浮标-0-1:2|客服-2-0:3|广告-9-0:1", sent.get("buoy_log"));
        assertEquals("3:2|7:1", sent.get("reg_step_log"));
        assertEquals("热点:2|攻略:1|账号:3", sent.get("menu_log"));
        assertEquals("客服", SpUtils.getStringValue(game, "menu_2"));
    }

    @Test
    public void menuNamesEmptyLogsAndFailedSends() throws Exception {
        menus("客服");
        initSdk();
        ClientApiUtil api = ClientApiUtil.getInstance(game);
        SpUtils.setStringValue(game, "menu_1", "旧客服");
        SpUtils.setIntValue(game, "log_1_0", 2);
        // a count kept for a menu row the menu no longer has
        SpUtils.setIntValue(game, "log_2_0", 1);
        api.sendFloatViewLog();
        SpUtils.setStringValue(game, "menu_1", "别名");
        SpUtils.setIntValue(game, "log_1_0", 1);
        api.sendFloatViewLog();
        api.sendLoginRegisterLog();
        api.sendMenuLog();
        // The first two calls each send a buoy log; with no log2_ or menu counters set, the other
        // two senders add no request.
        assertEquals(2, server.logs.size());
        // The first send is expected to use the name stored under menu_1 and to leave out log_2_0,
        // a row the one-entry menu lacks; the second uses the configured name, although menu_1 was
        // set to 别名.
        assertEquals("旧客服-1-0:2", server.logs.get(0).getString("statistics"));
        assertEquals("客服-1-0:1", server.logs.get(1).getString("statistics"));
        SpUtils.setIntValue(game, "log_account_gonglue", 3);
        api.sendMenuLog();
        assertEquals("攻略:3", server.logs.get(2).getString("statistics"));

        SpUtils.setIntValue(game, "log2_1", 4);
        // Points the SDK at loopback port 1, where nothing is expected to listen, so this send
        // fails and its count of 4 must be kept.
        System.setProperty("cn.mj.sdk.server", "http://127.0.0.1:1");
        api.sendLoginRegisterLog();
        assertEquals(4, SpUtils.getIntValue(game, "log2_1"));
    }

    /**
     * Runs before initSdk in both tests, so the init answer carries this menu; every entry gets id
     * 5 and an icon served from the test server's /img/ path.
     */
    private void menus(String... names) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            String icon = server.url() + "/img/" + i + ".png";
            list.put(new JSONObject().put("id", "5").put("name", names[i]).put("icon", icon).put("icon2", icon));
        }
        server.initConfig.put("float_menu", list);
    }

    /**
     * Keys each received log by its ac; a later log with the same ac would replace the earlier
     * one.
     */
    private Map<String, String> statistics() throws Exception {
        Map<String, String> m = new HashMap<String, String>();
        for (JSONObject log : server.logs) {
            m.put(log.getString("ac"), log.getString("statistics"));
        }
        return m;
    }
}
