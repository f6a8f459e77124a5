/*
 * Checks one full SDK init against the test server: the init config is fetched and saved, the
 * float-menu icon and float-ad image are downloaded to files, the init notice is shown and logged,
 * and the account stored before init becomes the session. Server config and the user database are
 * filled first, then initSdk runs, and the test polls until every asynchronous effect has appeared
 * before asserting.
 */
package cn.mj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.mj.sdk.dataBase.UserDatabase;
import cn.mj.sdk.entry.Session;
import cn.mj.sdk.util.FileUtil;
import cn.mj.sdk.util.ResIdManger;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class InitTest extends SdkTestCase {

    @Test
    public void initFetchesConfigShowsNoticeAndLoadsStoredUser() throws Exception {
        final String icon = server.url() + "/img/menu1.png";
        final String ad = server.url() + "/img/ad.png";
        // Each key here has a checked effect: reg_ui_cfg comes back as 2 through initResult,
        // init_notice becomes the dialog and the notice_log request, and the float_menu icon and
        // float_ad image must end up saved to files.
        server.initConfig.put("reg_ui_cfg", 2)
                .put("init_notice", new JSONObject().put("id", "7").put("title", "开服公告").put("content", "欢迎"))
                .put("float_menu", new JSONArray().put(new JSONObject().put("id", "5").put("name", "客服")
                        .put("icon", icon).put("icon2", icon).put("url", server.url() + "/page/kf")))
                .put("float_ad", new JSONObject().put("url", server.url() + "/page/ad").put("image", ad));
        // Written to the database before init so that init can load it into
        // CallbackResultService.mSession.
        Session stored = new Session();
        stored.userName = "player01";
        stored.password = "pass123";
        UserDatabase.getInstance(game).update(stored);

        initSdk();

        // Init finishes on other threads, so all conditions are polled together; the menu icon is
        // looked up with first argument 1 and the ad image with 0.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FileUtil.getInitData(game) != null && FileUtil.getIconSavedFile(1, icon).exists()
                        && FileUtil.getIconSavedFile(0, ad).exists() && latestDialog() != null
                        && !server.logs.isEmpty() && CallbackResultService.mSession != null;
            }
        });
        assertEquals("init 0 初始化成功,外部", calls.get(0));
        // Init also starts CallbackResultService, whose static initResult and mSession are read
        // below.
        Intent service = shadowOf(game).getNextStartedService();
        assertEquals(CallbackResultService.class.getName(), service.getComponent().getClassName());
        assertEquals(2, CallbackResultService.initResult.getRegUiCfg());
        assertEquals("player01", CallbackResultService.mSession.userName);
        TextView title = (TextView) latestDialog().findViewById(ResIdManger.getResId(game, "id", "pb_dialog_title"));
        assertEquals("开服公告", title.getText().toString());
        assertEquals("notice_log", server.logs.get(0).getString("ac"));
        assertEquals("7", server.logs.get(0).getString("notice_id"));
        assertNotNull(cn.mj.sdk.entry.InitResult.parseJson(FileUtil.getInitData(game)));
        assertTrue(latestDialog().isShowing());
    }
}
