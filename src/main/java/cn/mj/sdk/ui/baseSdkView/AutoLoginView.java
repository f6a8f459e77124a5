/*
 * Shows the stored session's username and, after three seconds, logs in again in the background
 * with the saved credentials unless the user has switched account by then. The delayed start,
 * switchAccount and cancelTask share isSwitched and autoLoginTask. Setting the flag stops a task
 * from starting, and cancel(true) stops one that is already running. When the login result is
 * rejected, switchAccount clears the session and sends a synthetic click to the listener to open
 * the login view.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.LoginActivity;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.entry.Session;
import cn.mj.sdk.util.ResIdManger;

import java.util.concurrent.Executors;

public class AutoLoginView extends BaseStackView {
    private View.OnClickListener listener;
    /**
     * Holds the auto-login task so switchAccount and cancelTask can cancel it; it stays null until
     * autoLogin first starts one.
     */
    private AsyncTask<Integer, Void, String> autoLoginTask;
    private Activity mContext;
    /**
     * Once set to true nothing resets it, so this view can never start auto-login again.
     */
    private boolean isSwitched;

    public AutoLoginView(final Activity activity, View.OnClickListener listener) {
        super(activity, "pb_login_auto");
        this.listener = listener;
        mContext = activity;
        initView(activity, listener);
        // The 3000 ms delay gives the user time to tap change account; the Runnable still fires
        // after a switch but then finds isSwitched set and does nothing.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoLogin(activity);
            }
        }, 3000);
    }

    private void initView(Activity context, View.OnClickListener listener) {
        TextView username = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login_auto_username"));
        if (CallbackResultService.mSession != null) {
            username.setText(CallbackResultService.mSession.userName);
        }


        TextView changeAccount = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login_auto_change_account"));

        changeAccount.setTag(LoginActivity.OPERATE_SWITCH_ACCOUNT);
        changeAccount.setOnClickListener(listener);

    }

    public void autoLogin(final Activity context) {
        if (!isSwitched) {
            autoLoginTask = new AutoLogin();
            // A new cached thread pool is made on each call, so the task does not queue behind
            // other AsyncTasks on the default serial executor.
            autoLoginTask.executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    public void switchAccount(Activity context) {
        isSwitched = true;
        if (autoLoginTask != null) {
            // cancel(true) may interrupt the background login, and a cancelled AsyncTask skips
            // onPostExecute, so a late result cannot trigger another switch.
            autoLoginTask.cancel(true);
        }
        // Global login state is cleared before autoLoadUser is called, so no session is active
        // during that call.
        CallbackResultService.isLogin = false;
        CallbackResultService.mSession = null;
        CallbackResultService.autoLoadUser(context);
        // A throwaway View tagged OPERATE_LOGIN_VIEW is clicked in code, so the move to the login
        // screen goes through the same listener as a real tap.
        View view = new View(context);
        view.setTag(LoginActivity.OPERATE_LOGIN_VIEW);
        view.setOnClickListener(listener);
        view.performClick();


    }

    public void cancelTask() {
        isSwitched = true;
        if (autoLoginTask != null) {
            autoLoginTask.cancel(true);
        }
    }


    class AutoLogin extends AsyncTask<Integer, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            // The session is read when the task runs, not when the view is built, so a session
            // cleared in the meantime gives an empty result instead of a login.
            Session session = CallbackResultService.mSession;
            if (session == null) {
                return "";
            }
            return ClientApiUtil.getInstance(mContext).login(session.userName, session.password);
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the UI thread with type 6; when the handler returns false, the view
            // falls back to switchAccount and shows the login screen.
            if (!dealLoginOrRegisterResult(6, mContext, result, listener)) {
                switchAccount(mContext);
            }
        }
    }


}
