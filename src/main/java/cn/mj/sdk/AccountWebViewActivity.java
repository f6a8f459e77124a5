/*
 * Drives an account side drawer inside the host activity passed to init. A background task fetches
 * an account config, and a main-thread handler then reads four page URLs from it, sizes and opens
 * the drawer, wires four tab buttons and loads the selected URL into a WebView. Tab clicks
 * recolour the buttons through changeNavColor and reload the WebView with the matching URL, kept
 * in the static webViewUrl. The inner QxsdkJs object is exposed to page scripts as "QXSDK".
 * Scripts use it to read and change the session held in CallbackResultService.mSession, and to
 * open native dialogs, which are posted to the main looper.
 */
package cn.mj.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.apiAndCallback.Constants;
import cn.mj.sdk.dataBase.UserDatabase;
import cn.mj.sdk.downloadMeans.ThreadManager;
import cn.mj.sdk.entry.Session;
import cn.mj.sdk.ui.BaseHintDialog;
import cn.mj.sdk.ui.HelpDialog;
import cn.mj.sdk.ui.floatView.FloatBall;
import cn.mj.sdk.util.HttpUtil;
import cn.mj.sdk.util.LogUtil;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.PhoneInfoUtil;
import cn.mj.sdk.util.ScreenInfoUtils;
import cn.mj.sdk.util.ScreenOrientationUtil;
import cn.mj.sdk.util.WebSettingsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View lookups, resources and dialogs all go through the mContext given to init, so the host
 * activity's layout must already contain the drawer_layout, menu_frame, tab button and
 * pb_account_webview ids before the handler runs.
 */
public class AccountWebViewActivity extends Activity implements View.OnClickListener {
    private Button btnHot, btnLibao, btnGonglue, btnAccount;

    /**
     * Filled from the fetched config; if the fetch returns null or parsing throws partway, later
     * ones stay unset, e.g. a missing "gift" key leaves account_gift_url and account_hot_url
     * unchanged while the personal and strategy URLs are already assigned.
     */
    private String account_personal_url, account_strategy_url, account_gift_url, account_hot_url;
    /**
     * Each icon gets explicit bounds in initDrawables, because setCompoundDrawables draws with
     * whatever bounds a drawable already has.
     */
    private Drawable iconHotOn, iconHotOff, iconLibaoOn, iconLibaoOff, iconGonglueOn, iconGonglueOff, iconAccountOn, iconAccountOff;
    /**
     * Highlight text colour for the selected tab, resolved from the pb_gonelue_nav colour resource
     * in the handler; it is 0 until then.
     */
    private int navColor = 0;
    /**
     * Static, so it outlives this instance; with a non-zero flag, init loads whatever value this
     * already holds.
     */
    public static String webViewUrl;
    private WebView webView;
    /**
     * Holds the most recent dialog from showloginView or PhoneCallTask, and their button listeners
     * dismiss through this field.
     */
    private BaseHintDialog baseHintDialog;

    private Activity mContext;
    DrawerLayout drawerLayout;
    View menuViewLeft;

    /**
     * A flag of 0 selects the personal tab and its URL; any other flag keeps the current
     * webViewUrl and leaves no tab highlighted.
     */
    public void init(final Activity mContext, final int flag) {
        // 存储mContext,弹出对话框时用
        this.mContext = mContext;
        // 拉取配置后在主线程初始化侧边栏和网页
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The worker puts the raw response here, which is null when executeHttpGet yields
                // null; the drawer is still built in that case.
                String noticeJsonResult = (String) msg.obj;
                if (noticeJsonResult != null) {
                    try {
                        JSONObject noticeJsonObject = new JSONObject(noticeJsonResult);
                        // The "account" entry is read as a string and parsed a second time as its
                        // own JSON object.
                        JSONObject noticeJsonAccount = new JSONObject(noticeJsonObject.getString("account"));
                        account_personal_url = noticeJsonAccount.getString("account");
                        account_strategy_url = noticeJsonAccount.getString("strategy");
                        account_gift_url = noticeJsonAccount.getString("gift");
                        account_hot_url = noticeJsonAccount.getString("hot");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Order matters: drawerLayout must be found before openMenuDrawer and findViews
                // use it, and the buttons, icons and navColor must all be set before
                // changeNavColor touches them.
                leftSide(mContext);
                openMenuDrawer();
                findViews(drawerLayout);
                initDrawables(mContext);
                navColor = mContext.getResources().getColor(mContext.getResources().getIdentifier("pb_gonelue_nav", "color", mContext.getPackageName()));
                if (flag == 0) {
                    changeNavColor(3);
                    webViewUrl = account_personal_url;
                }
                webView(drawerLayout, webViewUrl);
            }
        };
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String noticeUrl = Constants.url(Constants.ACCOUNT_NOTICE_UPDATE_URL);
                String noticeJsonResult = HttpUtil.executeHttpGet(noticeUrl);
                Message message = new Message();
                message.obj = noticeJsonResult;
                handler.sendMessage(message);
            }
        });
    }

    private void leftSide(Activity mContext) {
        // Locked closed blocks the user from swiping the drawer open, but the programmatic
        // openDrawer call in openMenuDrawer still works.
        drawerLayout = (DrawerLayout) mContext.findViewById(mContext.getResources().getIdentifier("drawer_layout", "id", mContext.getPackageName()));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        menuViewLeft = mContext.findViewById(mContext.getResources().getIdentifier("menu_frame", "id", mContext.getPackageName()));
        DrawerLayout.LayoutParams menuParams = (DrawerLayout.LayoutParams) menuViewLeft.getLayoutParams();//取控件当前的布局参数
        // Width is divided before multiplying, so with integer maths a 1920-pixel landscape window
        // gives 3 * 384 = 1152, and a 1080-pixel portrait window gives 8 * 120 = 960.
        if (!ScreenOrientationUtil.isVertialScreen(mContext)) {
            menuParams.width = 3 * (ScreenInfoUtils.getWindowWidth(mContext) / 5);
            Logger.d("info", "landscape");
        } else {
            menuParams.width = (8 * (ScreenInfoUtils.getWindowWidth(mContext) / 9));
            Logger.d("info", "portrait");
        }
        menuViewLeft.setLayoutParams(menuParams);
    }

    /**
     * Also called on every tab click, so the settings are reapplied and the QXSDK interface is
     * added again each time; WebSettingsUtils receives the URL to show.
     */
    private void webView(View view, String webViewUrl) {
        webView = (WebView) view.findViewById(mContext.getResources()
                .getIdentifier("pb_account_webview", "id", mContext.getPackageName()));
        WebSettingsUtils.webSettings(mContext, webView, webViewUrl);
        // 设置QXSDK,以便跟HTML页面交互
        webView.addJavascriptInterface(new QxsdkJs(this), "QXSDK");
    }

    /**
     * Buttons are looked up inside the drawer layout, and this object is their shared click
     * listener; onClick tells them apart by reference.
     */
    private void findViews(View view) {
        btnHot = (Button) view.findViewById(
                mContext.getResources().getIdentifier("pb_btn_hot", "id", mContext.getPackageName()));
        btnLibao = (Button) view.findViewById(
                mContext.getResources().getIdentifier("pb_btn_libao", "id", mContext.getPackageName()));
        btnGonglue = (Button) view.findViewById(
                mContext.getResources().getIdentifier("pb_btn_gonglue", "id", mContext.getPackageName()));
        btnAccount = (Button) view.findViewById(
                mContext.getResources().getIdentifier("pb_btn_account", "id", mContext.getPackageName()));
        btnAccount.setOnClickListener(this);
        btnLibao.setOnClickListener(this);
        btnGonglue.setOnClickListener(this);
        btnHot.setOnClickListener(this);
    }

    /**
     * Always returns true; it adds the slide listener and then opens the drawer.
     */
    public boolean openMenuDrawer() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // While the drawer is not counted as open, the float ball is hidden. Once it
                // counts as open, the ball is shown in full, and a slide offset back at 0 finishes
                // the host activity.
                if (!drawerLayout.isDrawerOpen(menuViewLeft)) {
                    //关闭状态
                    FloatBall.getInstance().disappear();
                } else {
                    FloatBall.getInstance().displayFull(mContext);
                    if (slideOffset == 0) {
                        mContext.finish();
                    }
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
        // Child index 1 is taken as the drawer, so the layout must list the main content first and
        // the menu second.
        drawerLayout.openDrawer(drawerLayout.getChildAt(1));
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each tab uses one index for both the highlight and LogUtil.setMenulog: 0 hot, 1 gift, 2
        // strategy, 3 personal.
        if (v == btnAccount) {
            changeNavColor(3);
            LogUtil.setMenulog(mContext, 3);
            webViewUrl = account_personal_url;
        } else if (v == btnGonglue) {
            changeNavColor(2);
            LogUtil.setMenulog(mContext, 2);
            webViewUrl = account_strategy_url;
        } else if (v == btnLibao) {
            changeNavColor(1);
            LogUtil.setMenulog(mContext, 1);
            webViewUrl = account_gift_url;
        } else if (v == btnHot) {
            changeNavColor(0);
            LogUtil.setMenulog(mContext, 0);
            webViewUrl = account_hot_url;
        }
        // Runs even if the view matched no button, reloading the current webViewUrl.
        webView(drawerLayout, webViewUrl);
    }

    /**
     * All four tabs are first reset to black text and their off icon, then only the chosen page is
     * highlighted; a page outside 0 to 3 leaves every tab off.
     */
    private void changeNavColor(int page) {
        // 热门
        btnHot.setTextColor(Color.BLACK);
        btnHot.setCompoundDrawables(null, iconHotOff, null, null);
        // 礼包
        btnLibao.setTextColor(Color.BLACK);
        btnLibao.setCompoundDrawables(null, iconLibaoOff, null, null);
        // 攻略
        btnGonglue.setTextColor(Color.BLACK);
        btnGonglue.setCompoundDrawables(null, iconGonglueOff, null, null);
        // 个人
        btnAccount.setTextColor(Color.BLACK);
        btnAccount.setCompoundDrawables(null, iconAccountOff, null, null);
        switch (page) {
            // 热门
            case 0:
                btnHot.setTextColor(navColor);
                btnHot.setCompoundDrawables(null, iconHotOn, null, null);
                break;
            // 礼包
            case 1:
                btnLibao.setTextColor(navColor);
                btnLibao.setCompoundDrawables(null, iconLibaoOn, null, null);
                break;
            // 攻略
            case 2:
                btnGonglue.setTextColor(navColor);
                btnGonglue.setCompoundDrawables(null, iconGonglueOn, null, null);
                break;
            // 个人
            case 3:
                btnAccount.setTextColor(navColor);
                btnAccount.setCompoundDrawables(null, iconAccountOn, null, null);
                break;
        }
    }

    /**
     * Each icon is resolved by drawable name in the host package and then sized to its own minimum
     * width and height.
     */
    private void initDrawables(Activity mContext) {
        // 选中
        iconHotOn = mContext.getResources()
                .getDrawable(mContext.getResources().getIdentifier("pb_home_hots_on", "drawable", mContext.getPackageName()));
        iconLibaoOn = mContext.getResources()
                .getDrawable(mContext.getResources().getIdentifier("pb_home_gifts_on", "drawable", mContext.getPackageName()));
        iconGonglueOn = mContext.getResources()
                .getDrawable(mContext.getResources().getIdentifier("pb_home_gonglue_on", "drawable", mContext.getPackageName()));
        iconAccountOn = mContext.getResources()
                .getDrawable(mContext.getResources().getIdentifier("pb_home_account_on", "drawable", mContext.getPackageName()));
        // 未选中
        iconHotOff = mContext.getResources()
                .getDrawable(mContext.getResources().getIdentifier("pb_home_hots_off", "drawable", mContext.getPackageName()));
        iconLibaoOff = mContext.getResources()
                .getDrawable(mContext.getResources().getIdentifier("pb_home_gifts_off", "drawable", mContext.getPackageName()));
        iconGonglueOff = mContext.getResources()
                .getDrawable(mContext.getResources().getIdentifier("pb_home_gonglue_off", "drawable", mContext.getPackageName()));
        iconAccountOff = mContext.getResources()
                .getDrawable(mContext.getResources().getIdentifier("pb_home_account_off", "drawable", mContext.getPackageName()));
        // 按各自最小尺寸设置bounds
        setDrawableBounds(iconHotOn);
        setDrawableBounds(iconLibaoOn);
        setDrawableBounds(iconGonglueOn);
        setDrawableBounds(iconAccountOn);

        setDrawableBounds(iconHotOff);
        setDrawableBounds(iconLibaoOff);
        setDrawableBounds(iconGonglueOff);
        setDrawableBounds(iconAccountOff);
    }

    private void setDrawableBounds(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    // 与HTML页面交互的类
    public class QxsdkJs {
        /**
         * As an inner class it reaches the outer mContext, webView, drawerLayout and
         * baseHintDialog; the constructor argument is not stored.
         */
        public QxsdkJs(Activity mContext) {
        }

        public void copy() {
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Stays empty if a JSONException is thrown, so the page gets an empty string instead
            // of JSON.
            String userInfo = "";
            try {
                ClientApiUtil api = ClientApiUtil.getInstance(mContext);
                JSONObject obj = new JSONObject();
                JSONObject user_info = new JSONObject();
                JSONObject fuse_channel_info = new JSONObject();
                JSONObject ext = new JSONObject();
                    // With no session, user_info stays empty and ext and fuse_channel_info hold
                    // only what the ClientApiUtil calls below add.
                    if (CallbackResultService.mSession != null) {
                        user_info.put("user_id", CallbackResultService.mSession.sessionId);
                        user_info.put("name", CallbackResultService.mSession.userName);
                        user_info.put("phone", CallbackResultService.mSession.mobile);
                        user_info.put("email", CallbackResultService.mSession.email);
                        user_info.put("password", CallbackResultService.mSession.password);
                        user_info.put("charge_limit", CallbackResultService.mSession.chargeLimit);
                        user_info.put("real_name_status", CallbackResultService.mSession.realNameStatus);
                        user_info.put("login_real_name_cfg", CallbackResultService.mSession.loginRealNameCfg);
                        user_info.put("charge_limit_view_cfg", CallbackResultService.mSession.chargeLimitViewCfg);
                        user_info.put("age", CallbackResultService.mSession.age);

                        ext.put("game_version", PhoneInfoUtil.getVersionCode(mContext));
                        ext.put("platform_version", "2.0");

                        fuse_channel_info.put("game_id", CallbackResultService.mSession.gameId);
                    }
                // Both objects reach ClientApiUtil before they are nested, so any keys it adds
                // appear in the returned JSON.
                api.getWebviewCommonsdkParms(fuse_channel_info);
                api.getCommonsdkParms(ext);
                // The result has three keys: user_info, fuse_channel_info and ext_footer.
                obj.put("user_info", user_info);
                obj.put("fuse_channel_info", fuse_channel_info);
                obj.put("ext_footer", ext);
                userInfo = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.d("android to js func userInfo length ===" + userInfo.length());
            return userInfo;
        }

        @JavascriptInterface
        public void showloginView() {
            // Bridge methods are called off the UI thread, so the dialog is built and shown inside
            // a main-looper post.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 固定title
                    baseHintDialog = new BaseHintDialog(mContext);
                    baseHintDialog.setTitle("\u5207\u6362\u8d26\u53f7\u63d0\u793a");
                    baseHintDialog.setContent("\u8bf7\u786e\u8ba4\u662f\u5426\u9000\u51fa\u5f53\u524d\u89d2\u8272\n\u4f7f\u7528\u5176\u4ed6\u8d26\u53f7\u767b\u5f55\u6e38\u620f");
                    baseHintDialog.showBottomAction();
                    // 设置按钮监听
                    baseHintDialog.setBottomActionClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseHintDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On confirm, the login flag is cleared, the WebView steps back, a
                            // "cn.qianxi.change.user" broadcast goes out and the drawer closes.
                            CallbackResultService.isLogin = false;
                            baseHintDialog.dismiss();
                            webView.goBack();
                            Intent intent = new Intent();
                            intent.setAction("cn.qianxi.change.user");
                            mContext.sendBroadcast(intent);
                            drawerLayout.closeDrawers();
                        }
                    });
                    baseHintDialog.show();
                }
            });
        }

        @JavascriptInterface
        public void UpdatePassword(String new_password) {
            // The Session passed to the database carries only the new password; the in-memory
            // session gets it as both password and newPassword.
            Session session = new Session();
            session.password = new_password;
            CallbackResultService.mSession.password = new_password;
            CallbackResultService.mSession.newPassword = new_password;
            UserDatabase.getInstance(mContext).update(session);
        }

        @JavascriptInterface
        public void UpdateMobile(String mobile) {
            Session session = new Session();
            // The string "false" means no mobile, so "false" is stored as "" and any other value,
            // e.g. "13800000000", is stored as given, in both the database and the current
            // session.
            session.mobile = mobile.equals("false") ? "" : mobile;
            if (mobile.equals("false")) {
                CallbackResultService.mSession.mobile = "";
            } else {
                CallbackResultService.mSession.mobile = mobile;
            }
            UserDatabase.getInstance(mContext).update(session);
        }

        @JavascriptInterface
        // 将实名认证状态更新到当前会话
        public void updaterealNameStatus(int realNameStatus) {
            // Only the in-memory session changes here; no database update is made.
            Session session = new Session();
            session.realNameStatus = realNameStatus;
            CallbackResultService.mSession.realNameStatus = realNameStatus;
        }

        @JavascriptInterface
        // 将关注公众号状态更新到当前会话
        public void updateAttentionHavePrizeStatus(int attentionHavePrizeStatus) {
            // As with the real-name status, only CallbackResultService.mSession is updated.
            Session session = new Session();
            session.attentionHavePrizeStatus = attentionHavePrizeStatus;
            CallbackResultService.mSession.attentionHavePrizeStatus = attentionHavePrizeStatus;
        }

        @JavascriptInterface
        public void updateNotice(boolean isOn) {
            // Saves the notice switch through PhoneInfoUtil with the same boolean the page passed.
            if (isOn) {
                PhoneInfoUtil.setNoticeState(mContext, true);
            } else {
                PhoneInfoUtil.setNoticeState(mContext, false);
            }
        }

        @JavascriptInterface
        public void Services() {//在线客服
            Logger.d("Fusion_sdk", "Services");
            // The help URL is split on underscores on the bridge thread, and the help dialog opens
            // only when there are at least two parts, e.g. "a_b" gives 2 and shows it, while "ab"
            // gives 1 and does nothing.
            String help = CallbackResultService.initResult.getHelpUrl();
            String[] split = help.split("_");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (split.length > 1) {
                            new HelpDialog(mContext).show();
                        }
                    } catch (Exception e) {
                        // Any exception while showing the help dialog is logged and reported with
                        // a short toast.
                        e.printStackTrace();
                        Toast.makeText(mContext, "\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @JavascriptInterface
        public void PhoneCallTask(String mobilePhone) {
            // As with showloginView, the dialog is created on the main looper and its listeners
            // dismiss through baseHintDialog.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 固定title
                    baseHintDialog = new BaseHintDialog(mContext);
                    baseHintDialog.setTitle("\u786e\u8ba4\u62e8\u6253\u7535\u8bdd\u63d0\u793a");
                    baseHintDialog.setContent("\u8bf7\u786e\u8ba4\u662f\u5426\u7acb\u5373\u8054\u7cfb\u5ba2\u670d");
                    baseHintDialog.showBottomAction();
                    // 设置按钮监听
                    baseHintDialog.setBottomActionClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseHintDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            baseHintDialog.dismiss();
                            webView.goBack();
                            // ACTION_DIAL opens the dialer with the "tel:" number filled in and
                            // does not place the call itself.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobilePhone));
                            mContext.startActivity(intent);
                            drawerLayout.closeDrawers();
                        }
                    });
                    baseHintDialog.show();
                }
            });
        }

    }

}
