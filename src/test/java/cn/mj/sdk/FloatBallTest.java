/*
 * Tests the float ball shown after login. The tests cover showing, hiding and dragging it with
 * edge snapping, and unbinding its service on destroy. They also cover a tap that opens the side
 * account centre with its tabs and JavaScript bridge, and the red dot and sound that follow newer
 * server times. Each test logs player01 in through the account screen and reaches the ball's inner
 * views by reflection. Touches are given in screen coordinates and converted by the touch helper.
 */
package cn.mj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.mj.sdk.AccountWebViewActivity.QxsdkJs;
import cn.mj.sdk.dataBase.UserDatabase;
import cn.mj.sdk.ui.ActicitySide;
import cn.mj.sdk.ui.BaseHintDialog;
import cn.mj.sdk.ui.HelpUIDialog;
import cn.mj.sdk.ui.floatView.FloatBall;
import cn.mj.sdk.ui.floatView.FloatBallView;
import cn.mj.sdk.util.LogUtil;
import cn.mj.sdk.util.ResIdManger;
import cn.mj.sdk.util.SpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class FloatBallTest extends SdkTestCase {

    @Test
    public void ballShowsHidesAndDragsToTheEdge() throws Exception {
        server.addUser("player01", "pass123", null);
        FloatBallView ball = login();
        SdkCenterManger.getInstance().controlFlowView(game, true);
        assertTrue(ball.isAttachedToWindow());
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Passing false sets the ball to GONE, and passing true again makes the same view VISIBLE.
        SdkCenterManger.getInstance().controlFlowView(game, false);
        assertEquals(View.GONE, ball.getVisibility());
        SdkCenterManger.getInstance().controlFlowView(game, true);
        assertEquals(View.VISIBLE, ball.getVisibility());

        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        int y = lp.y;
        View target = ReflectionHelpers.getField(ball, "ballIv");
        touch(ball, target, MotionEvent.ACTION_DOWN, 20, y + 20);
        touch(ball, target, MotionEvent.ACTION_MOVE, 120, y + 20);
        // A down at x 20 and a move to x 120 put lp.x at 100; y is unchanged because the finger
        // did not move vertically.
        assertEquals(100, lp.x);
        assertEquals(y, lp.y);
        // once dragging, a small step follows the finger too
        touch(ball, target, MotionEvent.ACTION_MOVE, 125, y + 20);
        assertEquals(105, lp.x);
        touch(ball, target, MotionEvent.ACTION_UP, 120, y + 20);
        // Releasing near the left side snaps lp.x back to 0.
        assertEquals(0, lp.x);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second later no activity has started, so releasing a drag does not count as a tap.
        assertNull(shadowOf(game).getNextStartedActivity());

        DisplayMetrics dm = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(dm);
        touch(ball, target, MotionEvent.ACTION_DOWN, 20, y + 20);
        // Dragging to 40 px from the right edge and 200 px down is checked below to snap lp.x to
        // the full screen width while keeping the new y.
        touch(ball, target, MotionEvent.ACTION_MOVE, dm.widthPixels - 40, y + 220);
        touch(ball, target, MotionEvent.ACTION_UP, dm.widthPixels - 40, y + 220);
        assertEquals(dm.widthPixels, lp.x);
        assertEquals(y + 200, lp.y);

        // another activity's init leaves the binding where it is; destroy unbinds the game's
        FloatBall.getInstance().init(Robolectric.buildActivity(NeverBound.class).setup().get());
        FloatBall.getInstance().destroy();
        assertNotNull(shadowOf(game).getNextStoppedService());
        // a destroy before the service connects still unbinds and stops it
        FloatBall.getInstance().init(game);
        FloatBall.getInstance().destroy();
        assertNotNull(shadowOf(game).getNextStoppedService());
    }

    /** An activity that never bound a service, so unbinding one fails as on a device. */
    public static class NeverBound extends Activity {
        @Override
        public void unbindService(ServiceConnection conn) {
            throw new IllegalArgumentException("Service not registered: " + conn);
        }
    }

    @Test
    public void tapOpensAccountCentreWithItsBridge() throws Exception {
        server.addUser("player01", "pass123", null);
        FloatBallView ball = login();
        SdkCenterManger.getInstance().controlFlowView(game, true);
        View target = ReflectionHelpers.getField(ball, "ballIv");
        int y = ((WindowManager.LayoutParams) ball.getLayoutParams()).y;
        touch(ball, target, MotionEvent.ACTION_DOWN, 20, y + 20);
        touch(ball, target, MotionEvent.ACTION_UP, 20, y + 20);
        // A down and up at the same point count as a tap, and the tap raises the stored counter
        // log_0_1 to 1.
        assertEquals(1, SpUtils.getIntValue(game, "log_0_1"));

        // The tap starts ActicitySide, whose WebView loads its page asynchronously, hence the wait
        // for a loaded URL.
        final ActicitySide side = startNext(ActicitySide.class);
        final WebView web = (WebView) view(side, "pb_account_webview");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        // Robolectric draws no frames for activity windows: the test runs the drawer's scroll frames
        DrawerLayout drawer = (DrawerLayout) view(side, "drawer_layout");
        // The loop runs at most 20 steps of 50 ms, about a second of simulated time, before the
        // drawer must be open.
        for (int i = 0; i < 20 && !drawer.isDrawerOpen(view(side, "menu_frame")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(view(side, "menu_frame")));
        String page = server.url() + "/page/";
        // The drawer opens on <server>/page/account, and each tab button loads its own page under
        // the same prefix.
        assertEquals(page + "account", shadowOf(web).getLastLoadedUrl());
        String[][] tabs = {{"pb_btn_hot", "hot"}, {"pb_btn_libao", "gift"}, {"pb_btn_gonglue", "strategy"}, {"pb_btn_account", "account"}};
        for (String[] tab : tabs) {
            tap(side, tab[0]);
            assertEquals(page + tab[1], shadowOf(web).getLastLoadedUrl());
        }
        // The menu log counts one visit for each tab: hot, gift, strategy and account.
        assertEquals("热点:1|礼包:1|攻略:1|账号:1", LogUtil.getMenuLog(side));

        // The bridge is registered under the name QXSDK, and the test calls its methods directly,
        // as page script would.
        final QxsdkJs js = (QxsdkJs) shadowOf(web).getJavascriptInterface("QXSDK");
        JSONObject user = new JSONObject(js.getUserInfo()).getJSONObject("user_info");
        assertEquals("player01", user.getString("name"));
        assertEquals(CallbackResultService.mSession.sessionId, user.getString("user_id"));
        js.UpdatePassword("pass456");
        js.UpdateMobile("13900000000");
        js.updaterealNameStatus(1);
        assertEquals("pass456", CallbackResultService.mSession.password);
        assertEquals("13900000000", CallbackResultService.mSession.mobile);
        assertEquals(1, CallbackResultService.mSession.realNameStatus);
        // Each bridge update changes both the in-memory session and the first stored session.
        assertEquals("pass456", UserDatabase.getInstance(game).getAllSessions()[0].password);
        assertEquals("13900000000", UserDatabase.getInstance(game).getAllSessions()[0].mobile);
        // The text "false" clears the mobile number in both the session and the database.
        js.UpdateMobile("false");
        assertEquals("", CallbackResultService.mSession.mobile);
        assertEquals("", UserDatabase.getInstance(game).getAllSessions()[0].mobile);

        // the WebView calls its bridge on a thread of its own
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                js.Services();
            }
        });
        bridge.start();
        bridge.join();
        // Idling the main looper runs what the bridge thread queued, so the help dialog is showing
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestDialog() instanceof HelpUIDialog);
        tapInDialog("pb_copy_qq");
        ClipboardManager clipboard = (ClipboardManager) side.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the support number on the clipboard.
        assertEquals("10000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        js.PhoneCallTask("4001234567");
        shadowOf(Looper.getMainLooper()).idle();
        ((BaseHintDialog) latestDialog()).bottomRightView.performClick();
        Intent dial = shadowOf(side).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // PhoneCallTask asks first, and confirming starts ACTION_DIAL with a tel: URI, which opens
        // the dialer rather than calling.
        assertEquals("tel:4001234567", dial.getDataString());
        js.showloginView();
        shadowOf(Looper.getMainLooper()).idle();
        BaseHintDialog confirm = (BaseHintDialog) latestDialog();
        // The dialog title reads "switch account prompt".
        assertEquals("切换账号提示", confirm.tvTitleView.getText().toString());
        confirm.bottomRightView.performClick();
        assertFalse(CallbackResultService.isLogin);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Confirming logs out and sends the change-user broadcast.
        assertEquals("cn.qianxi.change.user", sent.get(sent.size() - 1).getAction());
        waitForLoopersToQuit();
    }

    @Test
    public void redDotAndSoundOnlyForNewerTimes() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every data source gets 1000 ms of media info, so players can be created and started; the
        // create listener collects each player made.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        String img = server.url() + "/img/";
        // Two float-menu items whose icons the server serves under /img/.
        server.initConfig.put("float_menu", new JSONArray()
                .put(new JSONObject().put("id", "1").put("name", "微博").put("icon", img + "1.png").put("icon2", img + "1.png"))
                .put(new JSONObject().put("id", "4").put("name", "管家").put("icon", img + "4.png").put("icon2", img + "4.png")));
        SpUtils.setLongValue(game, "tweet_time", 100);
        SpUtils.setLongValue(game, "package_time", 100);
        // Stored tweet and package times of 100 equal the server's 100 under key 201, so nothing
        // is newer yet.
        server.redDot.put("201", new JSONObject().put("tweet", 100).put("package", 100));
        server.sendFocusPackage = 1;
        server.addUser("player01", "pass123", "13800000000");
        server.user("player01").put("real_name_status", 1);
        FloatBallView ball = login();
        SdkCenterManger.getInstance().controlFlowView(game, true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CallbackResultService.mSession.attentionHavePrizeStatus == 1;
            }
        });
        // A 300 ms pause plus a looper idle gives the red-dot check time to run before asserting
        // that nothing was shown or played.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        final View dot = ReflectionHelpers.getField(ball, "redDot");
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertTrue(players.isEmpty());

        // Only the tweet time moves, to 200, which is newer than the stored 100.
        server.redDot.put("201", new JSONObject().put("tweet", 200).put("package", 100));
        // the timer's next run
        new CallbackResultService().stopRedDotTask();
        CallbackResultService.startRedDotTask(game);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });
        // The newer tweet time is stored and tweet_show is set, while package_show stays false
        // because the package time did not change.
        assertEquals(200, SpUtils.getLongValue(game, "tweet_time"));
        assertTrue(SpUtils.getBooleanValue(game, "tweet_show"));
        assertFalse(SpUtils.getBooleanValue(game, "package_show"));
        // The red dot comes with exactly one player, for the raw resource named sound, and that
        // player has started.
        assertEquals(1, players.size());
        assertEquals(ResIdManger.getResId(game, "raw", "sound"), players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        waitForLoopersToQuit();
    }

    /** Logs in as player01 through the account screen; returns the float ball the login built. */
    private FloatBallView login() throws Exception {
        initSdk();
        LoginActivity login = showLogin();
        accountLogin(login);
        waitForCalls(2);
        // Reaches the view through FloatBall's floatBallService field and that object's
        // floatBallView field.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(FloatBall.getInstance(), "floatBallService"), "floatBallView");
    }

    /** A touch at screen position (x, y) on a view of the ball's window. */
    private static void touch(View ball, View target, int action, float x, float y) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // The event is built in screen coordinates and shifted by lp.x and lp.y into the view's
        // own coordinates; with lp.x at 100, a screen x of 125 arrives as 25.
        event.offsetLocation(-lp.x, -lp.y);
        target.dispatchTouchEvent(event);
        // Idling runs any work the touch posted before the next assertion reads the layout.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
