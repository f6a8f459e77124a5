/*
 * Builds the main login screen from the pb_login layout and wires its register buttons, agreement
 * link and privacy link to a shared click listener through OPERATE_* tags. The register screens
 * these buttons lead to depend on the init result held in CallbackResultService: a regUiCfg of 1
 * switches in the real-name register tags. A checkbox keeps the static agree flag in step with
 * acceptance of the terms. Unchecking it opens a modal ColorDialog whose only way out re-checks
 * the box.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.LoginActivity;
import cn.mj.sdk.util.ResIdManger;
import cn.refactor.lib.colordialog.ColorDialog;

import com.qianxi.sdk.R;

public class LoginView extends BaseStackView {
    private View.OnClickListener listener;
    private ImageButton fastRegister;
    private ImageButton registerBtn, phone_registerBtn;
    private CheckBox acceptAgreement;
    private ColorDialog dialog;
    private Activity mContext;
    private TextView agreement;
    private TextView tv_pb_login_privacy_policy;
    /**
     * Static, so it is shared by every LoginView instance. It starts true and is changed only by
     * the checkbox listener below.
     */
    private static Boolean agree = true;

    public LoginView(Activity activity, View.OnClickListener listener) {
        super(activity, "pb_login");
        this.listener = listener;
        initView(activity, listener);
    }

    private void initView(Activity context, View.OnClickListener listener) {
        mContext = context;
        this.fastRegister = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login_account_fast_register"));
        this.phone_registerBtn = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login_phone_phone_register"));
        this.registerBtn = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login_account_register"));
        this.agreement = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login__agreement"));
        this.acceptAgreement = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_login_acceptAgreement"));
        this.tv_pb_login_privacy_policy = contentView.findViewById(ResIdManger.getResId(context, "id", "tv_pb_login_privacy_policy"));
        // The myCheckChangelistener field is already set here, because field initializers run
        // before the constructor body calls initView.
        setListener();
        //按注册界面配置切换注册按钮TAG
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegUiCfg() == 1) {
            // This log runs only on the real-name branch, so the value it prints is always 1.
            Log.e("Fusion_sdk_regUiCfg", String.valueOf(CallbackResultService.initResult.getRegUiCfg()));
            fastRegister.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_REAL_NAME_REGISTER);
            registerBtn.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_REAL_NAME_REGISTER);
            phone_registerBtn.setTag(LoginActivity.OPERATE_JUMP_PHONE_REAL_NAME_REGISTER);
        } else {
            // A null initResult, or any regUiCfg other than 1, falls through to the plain register
            // tags. For example, a regUiCfg of 0 sends the phone button to
            // OPERATE_JUMP_PHONE_REGISTER.
            fastRegister.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_FAST_REGISTER);
            registerBtn.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_REGISTER);
            phone_registerBtn.setTag(LoginActivity.OPERATE_JUMP_PHONE_REGISTER);
        }
        agreement.setTag(LoginActivity.OPERATE_DECLARE_REGISTER_AGREEMENT);
        agreement.setOnClickListener(listener);
        tv_pb_login_privacy_policy.setTag(LoginActivity.OPERATE_DECLARE_PRIVSACY_POLICY);
        tv_pb_login_privacy_policy.setOnClickListener(listener);
        fastRegister.setOnClickListener(listener);
        registerBtn.setOnClickListener(listener);
        phone_registerBtn.setOnClickListener(listener);
    }

    //注册协议勾选监听
    private void setListener() {
        acceptAgreement.setOnCheckedChangeListener(myCheckChangelistener);
    }

    /**
     * Keeps agree in step with the checkbox. It also fires when the dialog below re-checks the box
     * from code.
     */
    CompoundButton.OnCheckedChangeListener myCheckChangelistener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                agree = true;
                Log.e("qianxi", String.valueOf(agree));

            } else {
                //注册弹框
                agree = false;
                Log.e("qianxi", String.valueOf(agree));

                // A new dialog is built on each uncheck and stored in the dialog field, replacing
                // any earlier one.
                dialog = new ColorDialog(mContext);
                dialog.setTitle("温馨提示");
                dialog.setContentText("请您同意网络服务协议及隐私政策");
                dialog.setColor("#2b4490");
                // With cancel turned off and the key listener attached below, the positive button
                // is the only way to close the dialog.
                dialog.setCancelable(false);
                dialog.setContentImage(mContext.getResources().getDrawable(R.drawable.pb_protocol));
                dialog.setPositiveListener("确定", new ColorDialog.OnPositiveListener() {
                    @Override
                    public void onClick(ColorDialog dialog) {
                        dialog.dismiss();
                        // Re-checking the box makes this listener run again with isChecked true,
                        // which sets agree back to true.
                        acceptAgreement.setChecked(true);
                    }
                }).show();
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning true consumes the back and search keys, so neither can close
                        // the dialog; other keys are handled normally.
                        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
            }

        }
    };

}
