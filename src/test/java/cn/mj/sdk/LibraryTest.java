/*
 * Tests library pieces outside the login and pay flows against the test server under Robolectric:
 * the account-centre calls and the entry parsers that read their answers, the gift and limit
 * dialogs, ProgressWebView's link and download handling, the bitmap memory cache, a test activity,
 * and plain helpers for email masking, week bounds, network and device info and capture loading.
 * Each test first sets server data or device state, then calls the code directly and asserts on
 * returned values or on clicks recorded in calls.
 */
package cn.mj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.mj.sdk.apiAndCallback.AccountClientApiUtil;
import cn.mj.sdk.entry.DeviceProperties;
import cn.mj.sdk.entry.Gift;
import cn.mj.sdk.entry.GongLue;
import cn.mj.sdk.entry.Hotspot;
import cn.mj.sdk.entry.Session;
import cn.mj.sdk.ui.GiftDialog;
import cn.mj.sdk.ui.ProgressWebView;
import cn.mj.sdk.ui.SetLimitDialog;
import cn.mj.sdk.util.FileCache;
import cn.mj.sdk.util.MemoryCache;
import cn.mj.sdk.util.PhoneInfoUtil;
import cn.mj.sdk.util.PrePareCapture;
import cn.mj.sdk.util.ResIdManger;
import cn.mj.sdk.util.StrUtil;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

public class LibraryTest extends SdkTestCase {

    @Test
    public void accountCentreRequestsAndEntryParsers() throws Exception {
        Session session = new Session();
        // The session id from addUser is made the current session so the account calls act as
        // player01; the accountClientApiUtil field is cleared before getInstance so the helper is
        // created within this test.
        session.sessionId = server.addUser("player01", "pass123", null);
        CallbackResultService.mSession = session;
        clear(AccountClientApiUtil.class, "accountClientApiUtil");
        AccountClientApiUtil api = AccountClientApiUtil.getInstance(game);

        // bindMail's answer, unwrapped by parseJsonData, echoes the address, and the server's
        // record of player01 changes too.
        assertEquals("p@example.com", new JSONObject(api.parseJsonData(api.bindMail("p@example.com"))).getString("email"));
        assertEquals("p@example.com", server.user("player01").getString("email"));
        // A wrong old password answers with the message and changes nothing; the right one gives
        // code 0 and the server then holds new456.
        assertEquals("原密码错误", new JSONObject(api.updatePassword(0, "new456", "bad", null, null, null)).getString("msg"));
        assertEquals(0, new JSONObject(api.updatePassword(0, "new456", "pass123", null, null, null)).getInt("code"));
        assertEquals("new456", server.user("player01").getString("password"));
        // getGift answers with the requested package_id and a non-empty gift_code.
        JSONObject received = new JSONObject(api.parseJsonData(api.getGift("p9")));
        assertEquals("p9", received.getString("package_id"));
        assertFalse(received.getString("gift_code").isEmpty());

        JSONObject gift = new JSONObject().put("id", "1").put("name", "新手礼包").put("content", "金币")
                .put("get_desc", "登录领取").put("price", "10").put("total_count", 100).put("left_count", 40)
                .put("status", 1).put("start_time", "2024-05-01 10:00:00").put("end_time", "2024-06-01")
                .put("get_end", "2024-06-02").put("url", "http://gift");
        // The same gift goes into both server lists, which pareJson returns as sdkGifts and
        // otherGifts.
        server.sdkPackages.put(gift);
        server.sqPackages.put(gift);
        Gift gifts = Gift.pareJson(api.getGifts());
        // start_time is cut to its date part, and residual is read from left_count, 40 here.
        assertEquals("2024-05-01", gifts.sdkGifts.get(0).start_time);
        assertEquals(40, gifts.sdkGifts.get(0).residual);
        assertEquals("http://gift", gifts.otherGifts.get(0).url);
        // An empty start_time makes pareJson give null for the whole answer, not a gift with a
        // blank date.
        gift.put("start_time", "");
        assertNull(Gift.pareJson(api.getGifts()));

        server.gonglue.put("1", new JSONArray().put(new JSONObject()
                .put("title", "入门").put("time", "05-01").put("read_count", "9").put("url", "http://g")));
        // With guides held under key "1", a second argument of 0 yields an empty list and 1 yields
        // the stored guide.
        assertEquals(0, GongLue.pareJson(api.getGongLue(1, 0)).size());
        List<GongLue> guides = GongLue.pareJson(api.getGongLue(1, 1));
        assertEquals("入门 9 http://g", guides.get(0).title + " " + guides.get(0).readNum + " " + guides.get(0).url);
        JSONObject parent = new JSONObject().put("title", "a").put("image", "i").put("desc", "d").put("url", "u");
        // Two tweets: time "1" with only a parent, time "2" with one child; the parsed list puts
        // time "2" first and turns its child into a sub-hotspot.
        server.tweets.put(new JSONObject().put("time", "1").put("parent", parent))
                .put(new JSONObject().put("time", "2").put("parent", parent).put("child", new JSONArray()
                        .put(new JSONObject().put("title", "c").put("image", "ci").put("url", "cu"))));
        List<Hotspot> hot = Hotspot.parseJsonList(api.getTweet(1));
        assertEquals("2", hot.get(0).getDate());
        assertEquals("c", hot.get(0).getSubHotspots().get(0).getTitle());
        assertEquals("1", hot.get(1).getDate());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dialogsWebViewCacheAndTestActivity() throws Exception {
        // Records the resource entry name of each clicked view, so the final list checks both
        // which buttons fired and in what order.
        View.OnClickListener record = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add(v.getResources().getResourceEntryName(v.getId()));
            }
        };
        GiftDialog giftDialog = new GiftDialog(game);
        giftDialog.setCode("ABC123");
        giftDialog.setCopyCodeClick(record);
        giftDialog.show();
        assertEquals("ABC123", text(giftDialog, "gift_code"));
        tapInDialog("copy_code");
        // The close button dismisses the dialog without the recording listener, which is why
        // iv_close is absent from the list checked below.
        tapInDialog("iv_close");
        assertFalse(giftDialog.isShowing());

        SetLimitDialog limit = new SetLimitDialog(game);
        limit.showBottomAction();
        limit.setAction("取消", "确定");
        limit.setBottomActionClick(record, record);
        limit.show();
        ((TextView) limit.findViewById(ResIdManger.getResId(game, "id", "tv_content"))).setText("500");
        assertEquals("500", limit.getLimit());
        assertEquals("确定", text(limit, "tv_right"));
        tapInDialog("tv_left");
        tapInDialog("tv_right");
        assertEquals(Arrays.asList("copy_code", "tv_left", "tv_right"), calls);

        // Under this test's xhdpi qualifier both constructors give the progress bar a height of
        // 12.
        assertEquals(12, new ProgressWebView(game).progressbar.getLayoutParams().height);
        assertEquals(12, new ProgressWebView(game, Robolectric.buildAttributeSet().build())
                .progressbar.getLayoutParams().height);
        ProgressWebView web = new ProgressWebView(game);
        ShadowWebView page = shadowOf((WebView) web.getView());
        // a tap on a link after the player has gone from page a to b: loaded once, by the view itself
        page.pushEntryToHistory(server.url() + "/page/a");
        page.pushEntryToHistory(server.url() + "/page/b");
        String link = server.url() + "/page/c";
        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        assertTrue(web.overrideUrlLoading(web, link));
        // a download that no app can open is dropped
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.getDownloadListener().onDownloadStart("nowhere://file.apk", "", "", "", 0);

        MemoryCache cache = MemoryCache.getInstance(game);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Removing an entry also recycles its bitmap, so a caller must not keep drawing a bitmap
        // after removing it.
        cache.addBitmaoToCache("icon", bitmap);
        assertSame(bitmap, cache.getBitmapFromCache("icon"));
        cache.removeBitmapFromCache("icon");
        assertNull(cache.getBitmapFromCache("icon"));
        assertTrue(bitmap.isRecycled());

        // The set-up TestActivity must contain the pb_login_account_register view.
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        view(test, "pb_login_account_register");
    }

    @Test
    @Config(qualifiers = "tvdpi")
    public void helpersOnPlainInput() throws Exception {
        // A short local part is kept whole; player01, eight characters, keeps its first two and
        // last two with six asterisks between.
        assertEquals("a@example.com", StrUtil.getDisplayEmail("a@example.com"));
        assertEquals("pl******01@example.com", StrUtil.getDisplayEmail("player01@example.com"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar monday = Calendar.getInstance(), sunday = Calendar.getInstance();
        // Both week helpers return yyyy-MM-dd strings naming a Monday and a Sunday, the Monday on
        // or before today and the Sunday on or after, so the week runs Monday to Sunday.
        monday.setTime(day.parse(StrUtil.getMonOfWeek()));
        sunday.setTime(day.parse(StrUtil.getSunOfWeek()));
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        assertEquals(Calendar.SUNDAY, sunday.get(Calendar.DAY_OF_WEEK));
        String today = day.format(new Date());
        // Plain string comparison works because zero-padded yyyy-MM-dd strings sort in date order.
        assertTrue(StrUtil.getMonOfWeek().compareTo(today) <= 0 && StrUtil.getSunOfWeek().compareTo(today) >= 0);

        // a wifi-only device, and a manifest without meta-data
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi stays connected while mobile info is removed; checkNetworkState must still report a
        // network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connectivity.getActiveNetworkInfo());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(PhoneInfoUtil.checkNetworkState(game));
        // Without manifest meta-data getplatformChanleId returns 0.
        assertEquals(0, PhoneInfoUtil.getplatformChanleId(game));
        // phone-state reads refused
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Refused phone-state access leaves imei null instead of throwing.
        assertNull(new DeviceProperties(game).imei);

        // a capture already on disk loads at a density between 1 and 1.5
        String url = server.url() + "/img/capture.png";
        // The file FileCache maps this url and 7 to is filled with a 480 by 800 PNG, so
        // loadCapture with the same url and 7 finds it already on disk.
        FileOutputStream out = new FileOutputStream(new FileCache(game).getFile(url, 7));
        Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertNotNull(PrePareCapture.create(game).loadCapture(url, 7, 0, 0));
    }

    /**
     * Looks the id up by name in the dialog's own context and returns that TextView's text.
     */
    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResIdManger.getResId(dialog.getContext(), "id", id))).getText().toString();
    }
}
