/*
 * Builds a phone-number login screen from pb_login_phone. Its help, register, get-code, login and
 * switch-to-account-login controls all go to one shared click listener, told apart by OPERATE_*
 * tags. waitCode validates the number and requests a code with type 1. phoneLogin validates the
 * number and the code, then logs in with them plus the inherited sign and timeout. Each request
 * shows a progress dialog, and the response callback dismisses it before passing the raw result to
 * an inherited handler.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.LoginActivity;
import cn.mj.sdk.apiAndCallback.ApiCallback;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.util.DialogHelper;
import cn.mj.sdk.util.ResIdManger;

public class PhoneLoginView extends BaseStackView {
    private EditText phoneNumber, code;
    private TextView getCode;
    /**
     * Forwarded to dealLoginOrRegisterResult so that the result handler can reach the same
     * listener.
     */
    private View.OnClickListener listener;

    public PhoneLoginView(Activity activity, View.OnClickListener listener) {
        super(activity, "pb_login_phone");
        this.listener = listener;
        initView(activity, listener);
    }

    private void initView(Context context, View.OnClickListener listener) {
        this.phoneNumber = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login_phone_number"));
        this.code = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login_phone_code"));
        TextView help = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login_phone_help"));
        TextView tvPhoneRegister = contentView.findViewById(ResIdManger.getResId(context, "id", "tv_pb_login_phone_register"));
        TextView tv_jump_account_login = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login_phone_account_login"));
        this.getCode = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login_phone_get_code"));
        Button phoneLoginBtn = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login_phone_game_login"));
        //按注册界面配置切换手机注册按钮TAG
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegUiCfg() == 1) {
            // Uses the same regUiCfg rule as LoginView: only a loaded init result with a value of
            // 1 selects the real-name phone register tag.
            tvPhoneRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REAL_NAME_REGISTER);
        } else {
            tvPhoneRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REGISTER);
        }
        tvPhoneRegister.setOnClickListener(listener);
        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);
        getCode.setTag(LoginActivity.OPERATE_GET_CODE);
        getCode.setOnClickListener(listener);
        phoneLoginBtn.setTag(LoginActivity.OPERATE_PHONE_LOGIN);
        phoneLoginBtn.setOnClickListener(listener);
        tv_jump_account_login.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
        tv_jump_account_login.setOnClickListener(listener);
    }

    public void waitCode(final Activity context) {
        // Logs the raw phone number at error level before validation.
        Log.e("pb_phone", phoneNumber.getText().toString());
        // 先检测手机号
        if (phoneValidation(context, phoneNumber.getText().toString())) {
            final Dialog dialog = DialogHelper.showProgress(context, "", false);
            // Type 1 is used here, while the register and bind views pass 2. The number is sent
            // only after phoneValidation passes.
            ClientApiUtil.getInstance(context).sendCode(1, phoneNumber.getText().toString(), new ApiCallback() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();
                    dealSendCode(context, result, getCode);
                }
            });
        }

    }

    public void phoneLogin(final Activity context) {
        if (phoneAndCodeValidation(context, phoneNumber.getText().toString(), code.getText().toString())) {
            final Dialog dialog = DialogHelper.showProgress(context, "账号登录中", false);
            // The code field is the credential here, sent along with the phone number and the
            // inherited sign and timeout.
            ClientApiUtil.getInstance(context).login(phoneNumber.getText().toString(), code.getText().toString(), sign, timeout, new ApiCallback() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();
                    // Passes 2 as the first argument; the phone register views pass 3 and 5 to the
                    // same handler.
                    dealLoginOrRegisterResult(2, context, result, listener);
                }
            });
        }
    }
}
