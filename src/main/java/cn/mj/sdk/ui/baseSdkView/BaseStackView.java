/*
 * Shared base for the SDK's login, register, real-name and phone-binding screens. It decrypts
 * server responses and saves them, then routes the user to the next step: a real-name prompt, a
 * phone-binding prompt, a login notice, or a success callback that closes the activity. Each step
 * is handed back to a caller-supplied click listener by clicking a throwaway View tagged with a
 * LoginActivity operation constant. The class also holds input validators and the
 * verification-code countdown. Session and init config are read from CallbackResultService's
 * static fields, so those must be set before these methods run.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.LoginActivity;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.entry.LoginNotice;
import cn.mj.sdk.putIn.TT;
import cn.mj.sdk.putIn.TTN;
import cn.mj.sdk.putIn.Track;
import cn.mj.sdk.ui.BaseHintDialog;
import cn.mj.sdk.ui.TipsDialog;
import cn.mj.sdk.util.DialogHelper;
import cn.mj.sdk.util.Distribute;
import cn.mj.sdk.util.EncoderUtil;
import cn.mj.sdk.util.Encryption;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.ResIdManger;
import cn.mj.sdk.util.SpUtils;
import cn.mj.sdk.util.StrUtil;
import cn.mj.sdk.util.ToastUitl;
import cn.mj.sdk.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseStackView {
    public View contentView;
    /**
     * Length of the verification-code countdown in seconds; static, so it is one value for every
     * view that shows a countdown.
     */
    private static int waitTime = 60;
    /**
     * Set by dealSendCode from the decrypted "code_sign" and "timeout" fields, and kept for
     * subclasses to use after a code has been sent.
     */
    protected String sign;
    protected String timeout;

    /**
     * Gives a blank View as contentView, for callers that need this class's logic but no inflated
     * layout.
     */
    public BaseStackView(Context context) {
        contentView = new View(context);
    }

    public BaseStackView(Activity activity, String layoutName) {
        initView(activity, layoutName);
    }

    /**
     * The layout is looked up by name at runtime. If no layout has that name, getIdentifier
     * returns 0 and inflate throws Resources.NotFoundException.
     */
    private void initView(Activity activity, String layoutName) {
        contentView = LayoutInflater.from(activity).inflate(
                activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName()), null);
    }

    //分发埋点
    private boolean isDistributeTrack  = Distribute.getInstance().processParamTrack();

    //分发TT
    private boolean isDistributeTT  = Distribute.getInstance().processParamTT();

    /**
     * Returns true once the result has been handed to a follow-up step (real-name, bind-phone or
     * success). Returns false when the result is empty, cannot be parsed, or there is no session.
     * The type codes match toastFailedResult: 0 account login, 1 account register, 2 phone login,
     * 3 phone register, 4 and 5 real-name register, 6 auto login.
     */
    public boolean dealLoginOrRegisterResult(int type, final Activity context, String result, final View.OnClickListener listener) {
        if (!TextUtils.isEmpty(result)) {
            try {
                // 将post数据进行解密
                String decryptResult = decryptResponseResult(result);

                // 保存decryptResult
                ClientApiUtil.getInstance(context).saveData(type, decryptResult);

                // The session is checked after saveData, so the decrypted data is stored even when
                // the method returns false. This path shows no failure toast.
                if (CallbackResultService.mSession == null) {
                    return false;
                }

                JSONObject jsonObject = new JSONObject(decryptResult);
                String userId = (String) jsonObject.get("user_id");//用户id

                // Login types stop at the real-name prompt whenever the session's loginRealNameCfg
                // is non-zero. The risk-tips check further down is then never reached for that
                // login.
                if (type == 0 || type == 2 || type == 6) {
                    if(isDistributeTrack){
                        Track.setLogin(userId);//埋点
                    }

                    if (CallbackResultService.mSession.loginRealNameCfg != 0) {
                        dealLoginRealName(context, listener);

                        return true;
                    }
                } else if (type == 1 || type == 3) {
                    if(isDistributeTrack){
                        Track.setRegister(userId);
                    }

                    // Android versions below Q (API 29) go through TT, and Q or later through TTN.
                    if (isDistributeTT){
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            TT.register("zhanghao");
                        } else {
                            Logger.d("register");
                            TTN.register("zhanghao");
                        }
                    }

                    // When the init config's register UI value is 2, the registration is counted
                    // under the "log2_8" preference key and the register real-name dialog is
                    // forced. For example, a stored 3 becomes 4 before dealRegisterRealName runs.
                    if (CallbackResultService.initResult != null &&
                            CallbackResultService.initResult.getRegUiCfg() == 2) {
                        int times = SpUtils.getIntValue(context, "log2_8");
                        times++;
                        //记录强弹注册次数
                        SpUtils.setIntValue(context, "log2_8", times);

                        dealRegisterRealName(context, listener);

                        return true;
                    } else if (CallbackResultService.mSession.loginRealNameCfg != 0) {
                        dealLoginRealName(context, listener);

                        return true;
                    }
                }

                Logger.d("JSONject:" + CallbackResultService.mSession.riskTipsCfg, "pb_sdk");
                // getInt throws JSONException if riskTipsCfg lacks "mode" or "showtype". That
                // exception is caught below and reported through toastFailedResult.
                int risk_tips_mode = CallbackResultService.mSession.riskTipsCfg.getInt("mode");
                int risk_tips_showtype = CallbackResultService.mSession.riskTipsCfg.getInt("showtype");
                // Only account login (0), auto login (6) and account register (1) can reach the
                // bind-phone check. Phone types (2, 3) and real-name types (4, 5) go straight to
                // the success toast.
                if ((type == 0 || type == 6 || type == 1) &&
                        risk_tips_mode != 0
                        && (risk_tips_mode == 1 || risk_tips_mode == 2)) {
                    // With showtype 0, the bind-phone prompt is rate-limited through
                    // hasPromptedToday. Any other showtype prompts on every qualifying login.
                    if (risk_tips_showtype == 0) {
                        if (!hasPromptedToday(context)){
                            Logger.d("不当天,为第一次弹出");
                            dealBindPhoneCheck(context, listener);

                            return true;
                        }else {
                            Logger.d("当天为已经弹过一次");
                        }
                    } else {
                        dealBindPhoneCheck(context, listener);

                        return true;
                    }
                }

                toastSuccessResult(type, context, listener);

                return true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        toastFailedResult(type, context, result);
        return false;
    }

    /**
     * Returns false, meaning "show it", the first time it is called on a given day, and records
     * that in default SharedPreferences under "lastTime" and "todayFirst". Example: on a fresh
     * install, lastTime defaults to today and todayFirst to true, so it returns false and writes
     * todayFirst=false. A second call that day returns true.
     */
    private boolean hasPromptedToday(Activity activity) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String todayTime = df.format(new Date());// new Date()为获取当前系统时间
        String lastTime = sharedPreferences.getString("lastTime", todayTime);
        boolean todayFirst = sharedPreferences.getBoolean("todayFirst", true);

        if (lastTime.equals(todayTime)){
            Logger.d("Time",lastTime);
            if (todayFirst){
                editor.putBoolean("todayFirst",false);
                editor.putString("lastTime", todayTime);
                editor.apply();
                return false;
            }else {
                return true;
            }
        }else {
            editor.putString("lastTime", todayTime);
            editor.apply();
            Logger.d("date",lastTime);
            Logger.d("todayDate",todayTime);
            return false;
        }

    }

    BaseHintDialog baseHintDialog = null;

    /**
     * Builds the toast from an optional network-error prefix, a per-type label, and the server's
     * "msg". Example: type 0 with {"msg":"密码错误"} gives "账号登录失败, 密码错误". An empty result gives
     * "网络异常, 账号登录失败", because parsing "" throws and msg stays empty.
     */
    private void toastFailedResult(int type, Activity context, String result) {
        StringBuilder toastMessage = new StringBuilder();

        if (TextUtils.isEmpty(result)) {
            toastMessage.append("网络异常, ");
        }

        String msg = "";
        try {
            JSONObject obj = new JSONObject(result);
            msg = ", " + obj.getString("msg");//msg 自定义错误提示
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A type outside 0–6 adds no label, so the toast holds only the prefix and msg.
        switch (type) {
            case 0:
                toastMessage.append("账号登录失败");
                break;
            case 1:
                toastMessage.append("账号注册失败");
                break;
            case 2:
                toastMessage.append("手机登录失败");
                break;
            case 3:
                toastMessage.append("手机注册失败");
                break;
            case 4:
                toastMessage.append("账户实名注册失败");
                break;
            case 5:
                toastMessage.append("手机实名注册失败");
                break;
            case 6:
                toastMessage.append("自动登录失败");
                break;
        }

        toastMessage.append(msg);

        ToastUitl.ToastMessage(context, toastMessage.toString());
    }

    /**
     * Account registration (type 1) skips the toast and only logs. Every other type toasts its
     * label before completing the login, and an unknown type toasts an empty string.
     */
    private void toastSuccessResult(int type, Activity context, View.OnClickListener listener) {
        String toastMessage = "";

        switch (type) {
            case 0:
                toastMessage = "账号登录成功";
                break;
            case 1:
                toastMessage = "账号注册成功";
                break;
            case 2:
                toastMessage = "手机登录成功";
                break;
            case 3:
                toastMessage = "手机注册成功";
                break;
            case 4:
                toastMessage = "账户实名注册成功";
                break;
            case 5:
                toastMessage = "手机实名注册成功";
                break;
            case 6:
                toastMessage = "自动登录成功";
                break;
            default:
                break;
        }

        if (type == 1) {
            Logger.d("账号注册成功");
            notifyLoginSuccess(context, listener);
        } else {
            ToastUitl.ToastMessage(context, toastMessage);
            notifyLoginSuccess(context, listener);
        }
    }

    /**
     * Reports login success to the game via loginCallBack with the session's id, timestamp, sign
     * and age, then marks the SDK logged in. A session with realNameStatus 1 also fires
     * realNameOnFinish. If the init config carries a login notice, the activity stays open so the
     * notice can be shown; otherwise it is finished here.
     */
    public void notifyLoginSuccess(final Activity context, View.OnClickListener listener) {
        if (CallbackResultService.mSession != null) {
            Log.e("pb_age", String.valueOf(CallbackResultService.mSession.age));
            CallbackResultService.loginCallBack.callback(0, CallbackResultService.mSession.oldId + "", CallbackResultService.mSession.timestamp,
                    CallbackResultService.mSession.sign, "登录成功", CallbackResultService.mSession.age);

            CallbackResultService.isLogin = true;
        }

        //登录回调，实名制回调
        if (CallbackResultService.mSession != null && CallbackResultService.mSession.realNameStatus == 1) {
            if (CallbackResultService.commonCallBack != null) {
                CallbackResultService.commonCallBack.realNameOnFinish(CallbackResultService.mSession.age);
            }
        }
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getLoginNotice() != null) {
            dealLoginNotice(context, listener);
        } else {
            context.finish();
        }
    }

    private void dealLoginNotice(Activity context, View.OnClickListener listener) {
        // The listener receives this unattached View. Its tag is the only thing that sets this
        // request apart from the other deal* helpers, which use the same pattern.
        View view = new View(context);
        view.setTag(LoginActivity.OPERATE_SHOW_LOGIN_NOTICE);
        view.setOnClickListener(listener);
        view.performClick();
    }

    /**
     * Logs the notice display to the server, sending the session id or "0" when there is no
     * session. It then shows a dialog with no cancel button, and both confirm and close finish the
     * activity.
     */
    public void showLoginNotice(final Activity context) {
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getLoginNotice() != null) {
            ClientApiUtil.getInstance(context).sendNoticeLog(
                    0,
                    CallbackResultService.initResult.getLoginNotice().getId(),
                    (CallbackResultService.mSession != null ? CallbackResultService.mSession.sessionId : "0"));

            String actionText = "好的, 我知道了";

            LoginNotice loginNotice = CallbackResultService.initResult.getLoginNotice();

            TipsDialog tipsDialog = DialogHelper.showTipsOnlyNoCancel(context, loginNotice.getTitle(),
                    loginNotice.getContent(), actionText);

            tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                @Override
                public void onConfirm() {
                    context.finish();
                }
            });

            tipsDialog.setOnCloseListener(new TipsDialog.TipsCloseListener() {
                @Override
                public void onClose() {
                    context.finish();
                }
            });
        }
    }

    /**
     * Expects {"data":{"d":<ciphertext>,"ts":<timestamp>}} and throws JSONException if any of
     * these is missing. The key is built only from ts: its MD5 is concatenated with itself and
     * passed through StrUtil.getEvenStr. So the same ts always yields the same key.
     */
    public String decryptResponseResult(String result) throws JSONException {
        JSONObject object = new JSONObject(result);
        JSONObject data = object.getJSONObject("data");
        String encrypted = data.getString("d");
        String ts = data.getString("ts");

        String tsMD5 = EncoderUtil.encodeByMD5(ts);
        String key = StrUtil.getEvenStr(tsMD5 + tsMD5);

        String decryptResult = Encryption.decrypt(encrypted, key);
        Logger.d("decrypt result: " + decryptResult);

        return decryptResult;
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own toast. The charAt(0)
     * check is only reached after emptiness is ruled out. Type 0 uses the login username rule and
     * any other type the register rule. The password rule is checked last and is the same for
     * both.
     */
    protected boolean userNameAndPasswordValidation(int type, Activity context, String userName, String password) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUitl.ToastMessage(context, "用户名密码不能为空");
            return false;
        } else if ("_".equals(String.valueOf(userName.charAt(0)))){
            ToastUitl.ToastMessage(context, "用户名不能以_开头");
            return false;
        } else if (type == 0) {
            if (!Utils.usernameValidationForLogin(userName)) {
                ToastUitl.ToastMessage(context, "用户名需为5-20位字母或数字");
                return false;
            }
        } else {
            if (!Utils.usernameValidationForRegister(userName)) {
                ToastUitl.ToastMessage(context, "用户名需为5-20位字母与数字组合");
                return false;
            }
        }

        if (!Utils.passwordValidation(password)) {
            ToastUitl.ToastMessage(context, "登录密码需为6-20位字母或数字");
            return false;
        }

        return true;
    }

    protected boolean acceptAgreementValidation(Activity context, CheckBox box) {
        if (!box.isChecked()) {
            ToastUitl.ToastMessage(context, "请勾选<示例游戏网络服务协议>");
            return false;
        }

        return true;
    }

    protected boolean phoneValidation(Activity context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.ToastMessage(context, "手机号不能为空");
            return false;
        }

        if (!Utils.phoneValidation(phone)) {
            ToastUitl.ToastMessage(context, "手机号格式错误");
            return false;
        }

        return true;
    }

    /**
     * Emptiness of both fields is checked before the phone format, so an empty code is reported
     * even when the phone is also malformed.
     */
    protected boolean phoneAndCodeValidation(Activity context, String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.ToastMessage(context, "手机号不能为空");
            return false;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUitl.ToastMessage(context, "验证码不能为空");
            return false;
        }

        if (!Utils.phoneValidation(phone)) {
            ToastUitl.ToastMessage(context, "手机号格式错误");
            return false;
        }

        return true;
    }

    protected boolean realNameAndIdNumberValidation(Activity context, String realName, String idNumber) {
        if (TextUtils.isEmpty(realName)) {
            ToastUitl.ToastMessage(context, "姓名不能为空");
            return false;
        }

        if (TextUtils.isEmpty(idNumber)) {
            ToastUitl.ToastMessage(context, "身份证号不能为空");
            return false;
        }

        if (!Utils.idNumberValidation(idNumber)) {
            ToastUitl.ToastMessage(context, "身份证格式错误");
            return false;
        }

        return true;
    }

    /**
     * Disables the button and shows "等待60s". It then reschedules itself every second on the view's
     * handler. Example: with waitTime 60, the label steps 59, 58 … 1, and at the 60th tick the
     * button is re-enabled with its normal text, colour and background. The success toast is shown
     * at once, not when the countdown ends.
     */
    protected void setWaitTime(final TextView getCode) {
        getCode.setTextColor(Color.parseColor("#a9aba9"));
        getCode.setBackgroundResource(ResIdManger.getResId(getCode.getContext(), "drawable", "pb_gray_shape"));
        getCode.setClickable(false);
        getCode.setText("等待" + waitTime + "s");

        getCode.postDelayed(new Runnable() {
            // each countdown counts on its own
            private int left = waitTime;

            @Override
            public void run() {
                left--;
                if (left <= 0) {
                    getCode.setText("获取验证码");
                    getCode.setClickable(true);

                    getCode.setTextColor(getCode.getResources().getColorStateList(
                            ResIdManger.getResId(getCode.getContext(), "drawable", "pb_text_color_7_selector")));

                    getCode.setBackgroundResource(ResIdManger.getResId(getCode.getContext(), "drawable", "pb_org_gray_shape"));
                    return;
                }

                getCode.setText("等待" + left + "s");
                getCode.postDelayed(this, 1000);
            }
        }, 1000);

        ToastUitl.ToastMessage(getCode.getContext(), "验证码发送成功, 请注意查收");
    }

    /**
     * Chooses the dialog from the session's loginRealNameCfg. A value of 1 gives a mandatory
     * dialog with only a confirm action. A value of 2 gives a skippable one whose cancel completes
     * the login directly. Any other value, or no session, shows nothing.
     */
    public void showLoginRealName(final Activity context, final View.OnClickListener listener) {
        String titleText = "请完善您的个人信息";
        String contentText = "根据国家政策要求, 游戏用户需使用";
        String content1Text = "有效身份证进行实名制验证";
        String content2Text = "请补充提交您的个人信息";

        if (CallbackResultService.mSession != null) {
            int realNameState = CallbackResultService.mSession.loginRealNameCfg;

            if (realNameState == 1) {
                //login必须
                String actionText = "填写我的实名信息";

                TipsDialog dialog = DialogHelper.showTipsNoCloseAndNoCancel(context, titleText, contentText, actionText);

                dialog.setContent1Text(content1Text);
                dialog.setContent2Text(content2Text);

                dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                    @Override
                    public void onConfirm() {

                        // Type 2 makes dealRealName tag the request as the login real-name form,
                        // not the register one.
                        dealRealName(2, context, listener);
                    }
                });
            } else if (realNameState == 2) {
                //login 可跳过
                String actionText = "填写信息";
                String cancelText = "下次再说";

                TipsDialog dialog = DialogHelper.showTipsOnlyNoClose(context, titleText, contentText, actionText, cancelText);

                dialog.setContent1Text(content1Text);
                dialog.setContent2Text(content2Text);

                dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                    @Override
                    public void onConfirm() {
                        dealRealName(2, context, listener);
                    }
                });

                dialog.setOnCancelListener(new TipsDialog.TipsCancelListener() {
                    @Override
                    public void onCancel() {
                        notifyLoginSuccess(context, listener);
                    }
                });
            }
        }
    }

    /**
     * Always mandatory when a session exists, unlike the login variant. Confirm passes type 1,
     * which dealRealName maps to the register real-name form.
     */
    public void showRegisterRealName(final Activity context, final View.OnClickListener listener) {
        String titleText = "请完善您的个人信息";
        String contentText = "根据国家政策要求, 游戏用户需使用";
        String content1Text = "有效身份证进行实名制验证";
        String content2Text = "请补充提交您的个人信息";

        if (CallbackResultService.mSession != null) {
            String actionText = "填写我的实名信息";

            TipsDialog dialog = DialogHelper.showTipsNoCloseAndNoCancel(context, titleText, contentText, actionText);

            dialog.setContent1Text(content1Text);
            dialog.setContent2Text(content2Text);

            dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                @Override
                public void onConfirm() {

                    dealRealName(1, context, listener);
                }
            });

        }
    }

    /**
     * Mode 1 lets the user skip binding, and skipping completes the login. Mode 2 offers only the
     * bind action. Other modes show nothing. A missing "mode" is caught and printed, and no dialog
     * appears.
     */
    public void showBindPhoneCheck(final Activity context, final View.OnClickListener listener) {
        try {
            int risk_tips_mode = CallbackResultService.mSession.riskTipsCfg.getInt("mode");

            String titleText = "请完善您的手机绑定";
            String contentText = "根据国家政策要求, 游戏用户需设置";
            String content1Text = "对未绑定手机进行绑定";
            String content2Text = "请补充提交您的手机绑定";

            if (risk_tips_mode == 1) {
                //可跳过绑定
                String actionText = "前往绑定";
                String cancelText = "下次再说";

                TipsDialog dialog = DialogHelper.showTipsOnlyNoClose(context, titleText, contentText, actionText, cancelText);

                dialog.setContent1Text(content1Text);
                dialog.setContent2Text(content2Text);

                dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                    @Override
                    public void onConfirm() {
                        jumpBindPhone(context, listener);
                    }
                });

                dialog.setOnCancelListener(new TipsDialog.TipsCancelListener() {
                    @Override
                    public void onCancel() {
                        notifyLoginSuccess(context, listener);
                    }
                });
            } else if (risk_tips_mode == 2) {
                //必须绑定
                String actionText = "绑定我的手机";

                TipsDialog dialog = DialogHelper.showTipsNoCloseAndNoCancel(context, titleText, contentText, actionText);

                dialog.setContent1Text(content1Text);
                dialog.setContent2Text(content2Text);

                dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                    @Override
                    public void onConfirm() {
                        jumpBindPhone(context, listener);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    //绑定手机号码
    protected void jumpBindPhone(final Activity context, final View.OnClickListener listener) {
        View view = new View(context);
        view.setTag(LoginActivity.OPERATE_JUMP_BIND_PHONE_ADD);//跳转到绑定手机
        view.setOnClickListener(listener);
        view.performClick();
    }

    /**
     * Type 1 selects the register real-name screen; any other value selects the login one.
     */
    protected void dealRealName(int type, final Activity context, final View.OnClickListener listener) {
        View view = new View(context);
        if (type == 1) {
            view.setTag(LoginActivity.OPERATE_JUMP_REAL_NAME_ADD_REGISTER);
        } else {
            view.setTag(LoginActivity.OPERATE_JUMP_REAL_NAME_ADD_LOGIN);
        }

        view.setOnClickListener(listener);
        view.performClick();
    }

    protected void dealLoginRealName(final Activity context, final View.OnClickListener listener) {
        View view = new View(context);
        view.setTag(LoginActivity.OPERATE_SHOW_LOGIN_REAL_NAME);
        view.setOnClickListener(listener);
        view.performClick();
    }


    protected void dealBindPhoneCheck(final Activity context, final View.OnClickListener listener) {
        View view = new View(context);

        view.setTag(LoginActivity.OPERATE_SHOW_LOGIN_CHECK);

        view.setOnClickListener(listener);
        view.performClick();
    }


    protected void dealRegisterRealName(final Activity context, final View.OnClickListener listener) {
        View view = new View(context);
        view.setTag(LoginActivity.OPERATE_SHOW_REGISTER_REAL_NAME);
        view.setOnClickListener(listener);
        view.performClick();
    }

    /**
     * On success, it stores code_sign and timeout and starts the countdown.
     */
    protected void dealSendCode(Activity context, String result, TextView getCode) {
        try {
            result = decryptResponseResult(result);
            JSONObject object = new JSONObject(result);

            sign = object.getString("code_sign");
            timeout = object.getString("timeout");

            setWaitTime(getCode);

        } catch (JSONException e) {
            e.printStackTrace();
            String msg = "";

            try {
                JSONObject obj = new JSONObject(result);
                msg = ", " + obj.getString("msg");
            } catch (JSONException jse) {
                jse.printStackTrace();
            }

            if (TextUtils.isEmpty(result)) {
                ToastUitl.ToastMessage(context, "网络异常, 短信发送失败");
            } else {
                ToastUitl.ToastMessage(context, "发送验证码失败" + msg);
            }

        }
    }

}
