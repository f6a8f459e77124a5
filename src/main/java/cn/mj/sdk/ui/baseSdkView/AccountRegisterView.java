/*
 * Builds the plain account registration screen, with only a username and password, and submits it.
 * The constructor inflates "pb_register_account", and initView pre-fills a random username and may
 * pre-fill a random password. initView also tags each link and button for the caller's shared
 * listener. accountRegister validates the pair and registers through ClientApiUtil behind a
 * progress dialog. On a non-empty reply it saves a screenshot, and it passes the result to
 * dealLoginOrRegisterResult with type 1.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class AccountRegisterView extends BaseStackView{
    /**
     * Stored for the register callback, which runs long after initView and must hand this listener
     * to dealLoginOrRegisterResult.
     */
    private View.OnClickListener listener;
    private EditText userName,password;
    public AccountRegisterView(Activity context,View.OnClickListener listener) {

        super(context,"pb_register_account");
        this.listener=listener;
        initView(context);
    }

    private void initView(Context context){
        userName= (EditText) contentView.findViewById(ResIdManger.getResId(context,"id","pb_register_account_username"));
        //这里设置账号输入框输入变大写
        userName.setTransformationMethod(new AllCapTransformationMethod());

        password= (EditText) contentView.findViewById(ResIdManger.getResId(context,"id","pb_register_account_password"));

        //自动生成账号
        String autoUserName = Utils.getRandomUserNameOrPassword();
        // The generated name fills the field before the user types; the caps transformation set
        // above changes only its display, not the text that is sent.
        userName.setText(autoUserName);

        // The password is auto-filled only when initResult exists and regAutoPwdCfg equals 1.
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegAutoPwdCfg() == 1) {
            String autoPassword = Utils.getRandomUserNameOrPassword();
            password.setText(autoPassword);
        }

//        前往手机号码注册
        TextView phoneRegister= (TextView) contentView.findViewById(ResIdManger.getResId(context,"id","pb_login_phone_account_login"));
       // 跳转到登录页面的文字
        TextView tvJumpAccountLogin = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id", "tv_pb_jump_login_phone"));
        // Only the visibility depends on phoneLoginCfg; the tag and listener below are set in
        // every case, so the link works whenever it is shown.
        if (CallbackResultService.initResult != null && CallbackResultService.initResult.getPhoneLoginCfg()==1) {
            phoneRegister.setVisibility(View.VISIBLE);
        }
        //帮助
        TextView tvHelp=(TextView) contentView.findViewById(ResIdManger.getResId(context,"id","pb_login_account_help"));
        Button registerBtn= (Button) contentView.findViewById(ResIdManger.getResId(context,"id","pb_register_account_register"));
        ImageView clear=(ImageView) contentView.findViewById(ResIdManger.getResId(context,"id","pb_register_account_clear"));

        // The clear icon is handled here and never reaches the shared listener; it empties only
        // the username and leaves the password as it is.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName.setText("");
            }
        });
        // The tags let the shared listener tell which operation was tapped, since every view here
        // hands it the same listener.
        phoneRegister.setTag(LoginActivity.OPERATE_JUMP_PHONE_REGISTER);
        phoneRegister.setOnClickListener(listener);

        tvJumpAccountLogin.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_LOGIN);
        tvJumpAccountLogin.setOnClickListener(listener);

        tvHelp.setTag(LoginActivity.OPERATE_HELP);
        tvHelp.setOnClickListener(listener);
        registerBtn.setTag(LoginActivity.OPERATE_ACCOUNT_REGISTER);
        registerBtn.setOnClickListener(listener);
    }
    public void accountRegister(final Activity context){
        // Type 1 here matches the loginType used in the callback; if validation fails, no dialog
        // is shown and no request is made.
        if(userNameAndPasswordValidation(1,context,userName.getText().toString(),password.getText().toString())){
            final Dialog dialog = DialogHelper.showProgress(context, "账号注册中", false);
            ClientApiUtil.getInstance(context).register(userName.getText().toString(), password.getText().toString(), new ApiCallback() {
                @Override
                public void onFinish(String result) {
                    final int loginType = 1;
                    // The screenshot is saved only for a non-empty reply and is named after the
                    // current time in whole seconds.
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

                    // The result is handed on even when it is empty, after the dialog is closed.
                    dialog.dismiss();
                    dealLoginOrRegisterResult(loginType, context, result,listener);
                }
            });

        }
    }
}
