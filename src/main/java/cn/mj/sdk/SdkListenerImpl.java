/*
 * Implements the SDK entry points a game calls. init stores the game identifiers, then starts
 * CallbackResultService and requests init data on a background handler thread. Login, relogin,
 * payment and exit open activities or dialogs and hand their callbacks over through static fields
 * of CallbackResultService. Those fields also hold shared state such as isLogin, mSession,
 * initResult and roleData. init must run before showloginView, because the login path's init retry
 * reads mContext, fromId and gameId set there. Float-ball display depends on that shared login
 * state, and initPluginInApplication sets up the X5 web core separately.
 */
package cn.mj.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.View;

import cn.mj.sdk.apiAndCallback.AnimationCallback;
import cn.mj.sdk.apiAndCallback.ChargeCallback;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.apiAndCallback.CommonMjCallBack;
import cn.mj.sdk.apiAndCallback.ExitCallback;
import cn.mj.sdk.apiAndCallback.InitCallback;
import cn.mj.sdk.apiAndCallback.LoginCallback;
import cn.mj.sdk.apiAndCallback.SdkListener;
import cn.mj.sdk.downloadMeans.DownloadJob;
import cn.mj.sdk.downloadMeans.DownloadJobListener;
import cn.mj.sdk.entry.InitResult;
import cn.mj.sdk.entry.QianxiPayInfo;
import cn.mj.sdk.entry.QianxiinitInfo;
import cn.mj.sdk.entry.RoleData;
import cn.mj.sdk.ui.TipsDialog;
import cn.mj.sdk.ui.UpdateDialog;
import cn.mj.sdk.ui.floatView.FloatBall;
import cn.mj.sdk.util.DialogHelper;
import cn.mj.sdk.util.FileUtil;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.PhoneInfoUtil;
import cn.mj.sdk.util.Utils;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import fusion.mj.communal.utils.various.FLogger;
import fusion.mj.means.module.CommonInterface;

import java.io.File;

public class SdkListenerImpl implements SdkListener {

    /**
     * Activity saved by init. It is later the context for starting the service, the login retry
     * and the charge download helpers, so those paths need init to have run first.
     */
    private Activity mContext;

    private String gameId;

    private String gameName;

    private String fromId;

    /**
     * Set only when the init info reports landscape. Nothing here resets it to false, so a later
     * init on the same instance cannot clear it.
     */
    private boolean isLands = false;

    private CommonInterface commonInterface;


    @Override
    public void init(final Activity context, QianxiinitInfo MJinitInfo, final InitCallback initCallBack) {
        this.mContext = context;
        this.fromId = MJinitInfo.getFromId();
        this.gameId = MJinitInfo.getGameId();
        this.gameName = MJinitInfo.getGameName();
        if (MJinitInfo.isLandS()) {
            isLands = true;
        }

        Logger.d("fromid: " + fromId + "gameID: " + gameId);
        ClientApiUtil.getInstance(context);
        // A dedicated background-priority looper thread keeps the service start and the init
        // request off the calling thread.
        HandlerThread handlerThread = new HandlerThread("qianxisdk", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(mContext, CallbackResultService.class);
                mContext.startService(intent);
                //执行初始化请求
                CallbackResultService.getInitData(false, mContext, fromId, gameId, initCallBack);

            }
        });

    }

    public void animation(Activity activity, AnimationCallback callBack) {
        return;

    }

    @Override
    public void showloginView(final Activity activity, final LoginCallback loginCallBack) {
        // Login proceeds at once if init has completed, or if init data can already be read for
        // this activity. Otherwise init is requested again and login waits on that request's
        // callback.
        if (!CallbackResultService.isInit) {

            if (CallbackResultService.getInitData(activity) == null) {

                // The progress dialog is dismissed inside the init callback on both success and
                // failure, so it never outlives the retry.
                final Dialog progressDialog = DialogHelper.showProgress(activity, "正在初始化...", false);
                HandlerThread handlerThread = new HandlerThread("qianxisdk", Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                Handler handler = new Handler(handlerThread.getLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Retries init with the identifiers stored by init(). Code 0 continues to
                        // loginRequest; any other code reports to the game through loginCallBack
                        // with code 1 and null user fields.
                        CallbackResultService.getInitData(true, mContext, fromId, gameId, new InitCallback() {
                            @Override
                            public void callback(int code, String desc) {
                                progressDialog.dismiss();
                                if (code == 0) {
                                    loginRequest(activity, loginCallBack);
                                }else {
                                    loginCallBack.callback(1, null, null, null, "初始化异常, 无法登陆", 0);
                                }
                            }
                        });
                    }
                });


            } else {
                loginRequest(activity, loginCallBack);
            }

        } else {
            loginRequest(activity, loginCallBack);
        }
    }


    /**
     * Common login step for every path of showloginView. It prepares the float ball, starts the
     * red-dot and logger tasks and clears isLogin. It also stores loginCallBack statically so the
     * callback is set before LoginActivity starts.
     */
    private void loginRequest(Activity activity, LoginCallback loginCallBack) {

        FloatBall.getInstance().init(activity);
        CallbackResultService.startRedDotTask(activity);
        CallbackResultService.startLoggerTask(activity);
        CallbackResultService.isLogin = false;
        CallbackResultService.loginCallBack = loginCallBack;
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Clears the shared login state before stopping the service, so showFloatWindow shows nothing
     * afterwards until a new login sets it again.
     */
    @Override
    public void DoRelease(Context context) {
        CallbackResultService.isLogin = false;
        CallbackResultService.mSession = null;
        Intent intent = new Intent(context, CallbackResultService.class);
        context.stopService(intent);
    }


    @Override
    public void showChargeView(Activity activity, QianxiPayInfo payInfo, ChargeCallback chargeCallBack) {
        try {
            // The callback is stored statically before PaymentActivity is launched, and the
            // payment details travel as Intent extras. The result comes back to the caller's
            // onActivityResult under request code 200.
            CallbackResultService.chargeCallBack = chargeCallBack;
            Intent intent = new Intent(activity, PaymentActivity.class);
            intent.putExtra("url", payInfo.getPayUrl());
            intent.putExtra("order_id", payInfo.getOrder_id());
            intent.putExtra("cp_orderId", payInfo.getCallbackInfo());
            intent.putExtra("basic_url_order_query", payInfo.getPayOrderQuery());
            activity.startActivityForResult(intent, 200);
        } catch (Exception e) {
            FLogger.e("Fusion_sdk", e + "");
            e.printStackTrace();
        }

    }

    /**
     * Adds prompt and channel extras from initResult only when init has produced one. Without it,
     * the intent starts with just the extras it already carries.
     */
    private void goChargeApk(Activity activity, Intent intent) {
        if (CallbackResultService.initResult != null) {
            intent.putExtra("tips", CallbackResultService.initResult.prompt);
            intent.putExtra("charge_chanle",CallbackResultService.initResult.channelMessages);
            intent.putExtra("charge_Ctype",CallbackResultService.initResult.userSft);
        }
        activity.startActivity(intent);
    }

    private void downUpdateApk(final Activity activity, Intent intent, final InitResult result) {

        // 非WAP网络: 已安装充值组件则直接跳转, 否则从assets安装
        if (!PhoneInfoUtil.getNet(mContext).equals("3")) {

            if (Utils.isPackageInstalled(mContext, "cn.qianxi.charge.widget")) {
                goChargeApk(activity, intent);
            } else {
                Utils.installPackageByAssertFile(mContext, "pb_charge_v1.0.apk");
                return;
            }

        } else {

            //WAP网络: 下载安装包
            String fileName = new File(result.updateInfo.fileName.replace(".apk", "") + "_" + result.updateInfo.updateVersionName + ".apk").getName();
            // Download target is the app cache dir when external storage isn't mounted, otherwise
            // a charge folder under external storage. Name example: fileName "pay.apk" with
            // version "2.0" gives "pay" + "_" + "2.0" + ".apk" = "pay_2.0.apk", and getName drops
            // any directory part.
            final File downFile;
            if (!FileUtil.isMounted()) {
                File dirFile = mContext.getCacheDir();
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                downFile = new File(dirFile, fileName);
            } else {
                File dirFile = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/qianxi/charge");
                if (!dirFile.exists() || dirFile.isFile()) {
                    dirFile.mkdirs();
                }
                downFile = new File(dirFile, fileName);
            }
            // An APK already present from an earlier download is installed directly instead of
            // downloading again.
            if (FileUtil.isApkFileexists(downFile)) {
                Utils.installPackage(mContext, downFile);
                return;
            }
            downFile(activity, result, downFile);
        }
    }

    private void downFile(final Activity activity, final InitResult result, final File downFile) {
        // The dialog cannot be dismissed by back or an outside touch. Pressing its button starts
        // the download, hides the button and shows the progress bar.
        final UpdateDialog dialog = new UpdateDialog(activity, "新版本更新:" + result.updateInfo.updateVersionName, result.updateInfo.updateContent);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setBtOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载
                dialog.button.setVisibility(View.GONE);
                dialog.progressBar.setVisibility(View.VISIBLE);
                DownloadJob downloadJob = new DownloadJob(mContext, result.updateInfo.updateUrl, downFile, 0);
                downloadJob.setType(1);
                downloadJob.setName("游戏快捷支付");
                downloadJob.setDownloadJobListener(new DownloadJobListener() {
                    @Override
                    public void onDownloading(DownloadJob job, long downSpeed) {
                        // Progress is pushed to the dialog on each callback, and the dialog is
                        // cancelled when job.getProgress() reports exactly 100.
                        dialog.setProgress(job.getProgress());
                        if (job.getProgress() == 100) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                        }
                    }

                    @Override
                    public void onDownloadStateChanged(DownloadJob job, int state) {

                    }
                });
                downloadJob.start();
            }
        });
    }

    @Override
    public void setDebuggable(boolean isdebuggable) {
        if (isdebuggable) {
            //debug调试开关,
            Logger.DEBUG = true;
        } else {
            Logger.DEBUG = false;
        }


    }

    @Override
    public void createFloatView(int[] Location) {

    }

    @Override
    public void controlFlowView(Activity context, boolean isShow) {
        // With isShow false, the ball is hidden unconditionally. With true, the call defers to
        // showFloatWindow, which may show nothing.
        if (isShow) {
            showFloatWindow(context, null);
        } else {
            cancelFloatWindow(context);
        }
    }

    public void showFloatWindow(Activity context, int[] location) {
        // Both conditions must hold: login must be flagged and a session must exist. Otherwise the
        // call does nothing.
        if (CallbackResultService.isLogin && CallbackResultService.mSession != null) {
            FloatBall.getInstance().displayFull(context);
        }
    }

    public void cancelFloatWindow(Activity activity) {
        FloatBall.getInstance().disappear();
    }


    @Override
    public void showReLogionView(Activity activity, final LoginCallback callBack) {
        // Relogin tears down the current session first: it hides the ball and clears isLogin and
        // mSession. It then calls autoLoadUser, swaps in the new callback and opens LoginActivity
        // with extra type 1.
        this.controlFlowView(activity, false);
        CallbackResultService.isLogin = false;
        CallbackResultService.mSession = null;

        CallbackResultService.autoLoadUser(activity);
        CallbackResultService.loginCallBack = callBack;
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);

    }


    public void showExitView(Activity context, final ExitCallback back) {
        // Confirm reports code 0 and cancel reports code 2 to the ExitCallback. Nothing here ends
        // the process, so acting on the choice is left to the game.
        TipsDialog DialogExit = DialogHelper.showTipsOnlyNoClose(context, "退出游戏提示", "您确认立即退出游戏吗？", "立即退出", "暂不");
        DialogExit.setOnConfirmListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                back.onFinish("退出游戏", 0);
            }
        });
        DialogExit.setOnCancelListener(new TipsDialog.TipsCancelListener() {
            @Override
            public void onCancel() {
                back.onFinish("继续游戏", 2);
            }
        });
    }


    /**
     * Role login and role creation behave the same: each logs and stores roleData in the same
     * static field. A null roleData leaves the previous value in place.
     */
    public void submitExtendDataRoleLogin(Activity context, RoleData roleData) {
        Logger.d("****角色登录统计**");
        Logger.d(String.valueOf(roleData));
        if (roleData != null) {
            CallbackResultService.roleData = roleData;
        }
    }

    public void sendExtendDataRoleCreate(Activity context, RoleData roleData) {
        Logger.d("****角色创建统计**");
        Logger.d(String.valueOf(roleData));
        if (roleData != null) {
            CallbackResultService.roleData = roleData;
        }
    }


    /**
     * Registers callbacks for X5 core init and for its download and install, all of which only
     * log. It then starts X5 environment initialization with the given context.
     */
    public void initPluginInApplication(Context context) {

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调
                Logger.d("X5 onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                Logger.d("X5 InitFinished");
            }
        };
        //x5内核下载安装监听
        QbSdk.setTbsListener(new TbsListener() {
            public void onDownloadFinish(int retCode) {
                Logger.d("X5 onDownloadFinish is " + retCode);
                //tbs内核下载完成回调
            }

            public void onInstallFinish(int retCode) {
                Logger.d("app", "onInstallFinish is " + retCode);
            }

            public void onDownloadProgress(int retCode) {
                Logger.d("X5 onDownloadProgress:" + retCode);
                //tbs内核下载进度回调
            }
        });
        QbSdk.initX5Environment(context, cb);
    }

    /**
     * A null callBack is ignored, so any callback registered earlier stays in place.
     */
    public void setCommonQxSdkCallBack(CommonMjCallBack callBack) {
        if (callBack != null) {
            CallbackResultService.commonCallBack = callBack;
        }
    }
}
