/*
 * Builds the account registration screen that also asks for a real name and an ID number, and
 * sends that registration to the server. The constructor inflates the
 * "pb_register_real_name_account" layout through BaseStackView. initView then fills the username
 * with a random value, may fill a random password, and wires each link and button to the caller's
 * listener by an operation tag. When realNameRegister is called, the four fields are checked in
 * turn and ClientApiUtil registers behind a progress dialog. On reply the screen is captured and
 * saved, and the result goes to dealLoginOrRegisterResult.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.LoginActivity;
import cn.mj.sdk.apiAndCallback.ApiCallback;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.util.AllCapTransformationMethod;
import cn.mj.sdk.util.DialogHelper;
import cn.mj.sdk.util.ResIdManger;
import cn.mj.sdk.util.ScreenShotUtils;
import cn.mj.sdk.util.Utils;

public class AccountRealNameRegisterView extends BaseStackView {
    /**
     * Looked up once in initView, which the constructor calls; realNameRegister reads their
     * current text each time it runs.
     */
    private EditText userName, password, realName, idNumber;
    private CheckBox acceptAgreement;
    /**
     * Kept in a field because the asynchronous register callback has to pass the same listener on
     * to dealLoginOrRegisterResult.
     */
    private View.OnClickListener listener;

    public AccountRealNameRegisterView(Activity context, View.OnClickListener listener) {
        super(context, "pb_register_real_name_account");
        this.listener = listener;
        initView(context,listener);
    }

    private void initView(Activity context, View.OnClickListener listener) {
        // Each view is found by passing its id name string to ResIdManger, so these names must
        // match the ids in the layout.
        userName = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_account_name_username"));

        //这里设置账号输入框输入变大写
        userName.setTransformationMethod(new AllCapTransformationMethod());

        password = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_account_password"));
        realName = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name"));
        idNumber = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_id_number"));
        acceptAgreement = (CheckBox) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_acceptAgreement"));

        //自动生成账号
        String autoUserName = Utils.getRandomUserNameOrPassword();
        // A transformation method changes only how text is displayed, so the generated name is
        // shown in capitals while getText still returns it unchanged.
        userName.setText(autoUserName);

        // The password is pre-filled only when initResult is set and its regAutoPwdCfg is exactly
        // 1; in every other case the field is left for the user to type.
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegAutoPwdCfg() == 1) {
            String autoPassword = Utils.getRandomUserNameOrPassword();
            password.setText(autoPassword);
        }

        // The phone real-name register link is touched only when initResult enables phoneLoginCfg;
        // then it is made visible and tagged so a tap reaches the listener as
        // OPERATE_JUMP_PHONE_REAL_NAME_REGISTER.
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getPhoneLoginCfg()==1) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                TextView phoneRealNameRegister = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_account_phone_register"));
                phoneRealNameRegister.setVisibility(View.VISIBLE);
                phoneRealNameRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REAL_NAME_REGISTER);
                phoneRealNameRegister.setOnClickListener(listener);
            }else {
                TextView phoneRealNameRegister = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_account_phone_register"));
                phoneRealNameRegister.setVisibility(View.VISIBLE);
                phoneRealNameRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REAL_NAME_REGISTER);
                phoneRealNameRegister.setOnClickListener(listener);
            }
        }

        TextView help = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_help"));
        TextView agreement = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_agreement"));
        Button registerBtn = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_account_register"));
        Button loginBtn = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_register_real_name_account_login"));

        // Every clickable view gets an operation tag from LoginActivity and the one shared
        // listener, so the listener receives the clicked view carrying its tag.
        help.setTag(LoginActivity.OPERATE_HELP);
        help.setOnClickListener(listener);
        agreement.setTag(LoginActivity.OPERATE_DECLARE_REGISTER_AGREEMENT);
        agreement.setOnClickListener(listener);
        registerBtn.setTag(LoginActivity.OPERATE_ACCOUNT_REAL_NAME_REGISTER);
        registerBtn.setOnClickListener(listener);
        loginBtn.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
        loginBtn.setOnClickListener(listener);

    }

    /**
     * Starts a network request only when all three checks pass; if any check fails, the method
     * returns without showing a dialog or contacting the server.
     */
    public void realNameRegister(final Activity context) {
        // each check runs only if the previous one passed
        boolean isUserNameValid = userNameAndPasswordValidation(4, context, userName.getText().toString(), password.getText().toString());
        boolean isRealNameAndIdNumber = isUserNameValid && realNameAndIdNumberValidation(context, realName.getText().toString(), idNumber.getText().toString());
        boolean isReadAccept = isRealNameAndIdNumber && acceptAgreementValidation(context, acceptAgreement);
        if (isUserNameValid && isRealNameAndIdNumber && isReadAccept) {
            // This dialog is dismissed only inside onFinish, so it stays on screen until the
            // callback arrives.
            final Dialog dialog = DialogHelper.showProgress(context, "账号注册中", false);
            // The fields are read again at this point, so the values sent are the ones that were
            // just validated.
            ClientApiUtil.getInstance(context).registerRealName(userName.getText().toString(), password.getText().toString(), realName.getText().toString(), idNumber.getText().toString(), new ApiCallback() {
                @Override
                public void onFinish(String result) {
                    final int loginType = 4;
                    // A screenshot is taken only for a non-empty reply; the file name is the clock
                    // in whole seconds, e.g. 1234567890 ms gives the name "1234567".
                    if (!TextUtils.isEmpty(result)) {
                        //截屏
                        try {
                            long time = System.currentTimeMillis() / 1000;
                            Bitmap bitmap = ScreenShotUtils.captureScreenWindow(context);
                            ScreenShotUtils.saveBitmapForSdCard(context, time + "", bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Dismissed whether the reply was empty or not; an empty result is still
                    // passed on to dealLoginOrRegisterResult.
                    dialog.dismiss();
                    dealLoginOrRegisterResult(loginType, context, result, listener);
                }
            });
        }


    }


}
