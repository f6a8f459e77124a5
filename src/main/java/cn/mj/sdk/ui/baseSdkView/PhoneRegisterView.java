/*
 * Builds a plain phone registration screen from pb_register_phone, with no real-name fields. Its
 * help, agreement, get-code, register and jump-to-phone-login controls are wired to the shared
 * listener through OPERATE_* tags. waitCode checks the number and requests a code with type 2.
 * phoneRegister checks the number and the code, calls register with them plus the inherited sign
 * and timeout, and passes the response to dealLoginOrRegisterResult with 3. Unlike the real-name
 * variant, there is no agreement checkbox to check before registering.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mj.sdk.LoginActivity;
import cn.mj.sdk.apiAndCallback.ApiCallback;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.util.DialogHelper;
import cn.mj.sdk.util.ResIdManger;

public class PhoneRegisterView extends BaseStackView {
    private EditText phoneNumber, code;
    private TextView getCode;
    private View.OnClickListener listener;

    public PhoneRegisterView(Activity activity, View.OnClickListener listener) {
        super(activity, "pb_register_phone");
        this.listener = listener;
        initView(activity, listener);
    }

    private void initView(Activity context, View.OnClickListener listener) {
        phoneNumber = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_phone_number"));
        code = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_phone_code"));
        TextView help = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_phone_help"));
        TextView agreement = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_phone_agreement"));
        TextView tvJumpPhoneLogin = contentView.findViewById(ResIdManger.getResId(context, "id", "tv_pb_register_jump_login_phone"));
        getCode = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_phone_get_code"));
        Button phoneRegisterBtn = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_phone_register"));
        // All five controls share the listener given to the constructor, and their tags are how
        // its clicks are told apart.
        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);
        agreement.setTag(LoginActivity.OPERATE_DECLARE_REGISTER_AGREEMENT);
        agreement.setOnClickListener(listener);
        getCode.setTag(LoginActivity.OPERATE_GET_CODE);
        getCode.setOnClickListener(listener);
        phoneRegisterBtn.setTag(LoginActivity.OPERATE_PHONE_REGISTER);
        phoneRegisterBtn.setOnClickListener(listener);
        tvJumpPhoneLogin.setTag(LoginActivity.OPERATE_JUMP_PHONE_LOGIN);
        tvJumpPhoneLogin.setOnClickListener(listener);
    }

    public void waitCode(final Activity context) {
        // 先检测手机号
        if (phoneValidation(context, phoneNumber.getText().toString())) {
            // The progress dialog is dismissed in the callback before dealSendCode sees the
            // result.
            final Dialog dialog = DialogHelper.showProgress(context, "", false);
            ClientApiUtil.getInstance(context).sendCode(2, phoneNumber.getText().toString(), new ApiCallback() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();
                    dealSendCode(context, result, getCode);
                }
            });
        }

    }

    public void phoneRegister(final Activity context) {
        // Only the phone and code are validated on this path; there is no agreement or real-name
        // check.
        if (phoneAndCodeValidation(context, phoneNumber.getText().toString(), code.getText().toString())) {
            final Dialog dialog = DialogHelper.showProgress(context, "账号注册中", false);
            // Same shape as the login call in PhoneLoginView: phone, code, sign, timeout and a
            // callback, sent through register instead.
            ClientApiUtil.getInstance(context).register(phoneNumber.getText().toString(), code.getText().toString(), sign, timeout,
                    new ApiCallback() {
                        @Override
                        public void onFinish(String result) {
                            dialog.dismiss();
                            // 3 is this flow's first argument to the shared handler, where the
                            // real-name variant uses 5.
                            dealLoginOrRegisterResult(3, context, result, listener);
                        }
                    });
        }
    }
}
