/*
 * Builds a phone registration screen from pb_register_real_name_phone that also collects a real
 * name and an ID number. Clicks on its login link, help, agreement, get-code and register controls
 * all go to the shared listener, told apart by OPERATE_* tags. waitCode validates the phone and
 * requests a code with type 2. realNameRegister runs three validations in order, and only when all
 * of them pass does it send the phone, code, sign, timeout, name and ID number. It then hands the
 * response to dealLoginOrRegisterResult with 5.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.mj.sdk.LoginActivity;
import cn.mj.sdk.apiAndCallback.ApiCallback;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.util.DialogHelper;
import cn.mj.sdk.util.ResIdManger;

public class PhoneRealNameRegisterView extends BaseStackView {
    private EditText phoneNumber, code;
    /**
     * Read by acceptAgreementValidation in realNameRegister as the last gate before the request is
     * sent.
     */
    private CheckBox acceptAgreement;
    private EditText realName, idNumber;
    private TextView getCode;
    private View.OnClickListener listener;

    public PhoneRealNameRegisterView(Activity activity, View.OnClickListener listener) {
        super(activity, "pb_register_real_name_phone");
        this.listener = listener;
        initView(activity, listener);
    }

    private void initView(Activity context, View.OnClickListener listener) {
        this.phoneNumber = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_phone_number"));
        this.code = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_phone_code"));
        this.realName = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name"));
        this.idNumber = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_id_number"));
        this.acceptAgreement = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_acceptAgreement"));
        // Orientation is read once, during construction, since initView is called only from the
        // constructor.
        int orientation = context.getResources().getConfiguration().orientation;
        // Both branches look up the same id and set the same tag, so the login link behaves the
        // same in portrait and in landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            TextView phoneLogin = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_phone_login"));
            phoneLogin.setTag(LoginActivity.OPERATE_JUMP_PHONE_LOGIN);
            phoneLogin.setOnClickListener(listener);
        } else {//横屏
            TextView phoneLogin = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_phone_login"));
            phoneLogin.setTag(LoginActivity.OPERATE_JUMP_PHONE_LOGIN);
            phoneLogin.setOnClickListener(listener);
        }

        TextView help = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_help"));
        TextView agreement = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_agreement"));
        this.getCode = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_phone_get_code"));
        Button phoneRegisterBtn = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_phone_register"));

        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);
        // Agreement uses tag 9 here, as in LoginView and PhoneRegisterView.
        agreement.setTag(LoginActivity.OPERATE_DECLARE_REGISTER_AGREEMENT);
        agreement.setOnClickListener(listener);
        getCode.setTag(LoginActivity.OPERATE_GET_CODE);
        getCode.setOnClickListener(listener);
        // A different tag from the one PhoneRegisterView puts on its register button, so the
        // listener can tell the two register actions apart.
        phoneRegisterBtn.setTag(LoginActivity.OPERATE_PHONE_REAL_NAME_REGISTER);
        phoneRegisterBtn.setOnClickListener(listener);

    }

    public void realNameRegister(final Activity context) {
        // The checks short-circuit from left to right: phone and code, then name and ID, then the
        // agreement box, so later checks are skipped once one fails. For example, a valid phone
        // and code with a name that fails validation stop at the second check, and the checkbox is
        // never read.
        if (phoneAndCodeValidation(context, phoneNumber.getText().toString(), code.getText().toString())
                && realNameAndIdNumberValidation(context, realName.getText().toString(), idNumber.getText().toString())
                && acceptAgreementValidation(context, acceptAgreement)) {
            final Dialog dialog = DialogHelper.showProgress(context, "账号注册中", false);
            // The argument order differs from the field order: phone, code, sign and timeout come
            // first, then name and ID number.
            ClientApiUtil.getInstance(context).registerRealName(phoneNumber.getText().toString(), code.getText().toString(), sign, timeout, realName.getText().toString(), idNumber.getText().toString(),
                    new ApiCallback() {
                        @Override
                        public void onFinish(String result) {
                            dialog.dismiss();
                            // This flow passes 5 to the shared handler, where PhoneRegisterView
                            // passes 3 and PhoneLoginView passes 2.
                            dealLoginOrRegisterResult(5, context, result, listener);
                        }
                    });
        }

    }

    public void waitCode(final Activity context) {
        // 先检测手机号
        if (phoneValidation(context, phoneNumber.getText().toString())) {
            final Dialog dialog = DialogHelper.showProgress(context, "", false);
            // Requests a code with type 2, as PhoneRegisterView and BindPhoneView do.
            ClientApiUtil.getInstance(context).sendCode(2, phoneNumber.getText().toString(), new ApiCallback() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();
                    dealSendCode(context, result, getCode);
                }
            });
        }

    }
}
