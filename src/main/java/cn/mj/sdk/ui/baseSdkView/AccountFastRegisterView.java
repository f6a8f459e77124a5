/*
 * Quick-registration screen that pre-fills a random user name, and a random password when the init
 * config asks for one, then registers through the client API. The register and login controls
 * share the listener passed in, which also receives the outcome through dealLoginOrRegisterResult.
 * After a non-empty server result it captures the activity window and saves it under the current
 * epoch seconds, then dismisses the progress dialog and hands the result on.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

/**
 * 快速注册界面
 */
public class AccountFastRegisterView extends BaseStackView {
	private EditText userName, password;
	private View.OnClickListener listener;
	/**
	 * Held for the screenshot inside the async callback; accountFastRegister's own parameter
	 * drives the progress dialog and result handling.
	 */
	private Activity activity;
	private CheckBox acceptAgreement;

	public AccountFastRegisterView(Activity context, View.OnClickListener listener) {
		super(context, "pb_fast_register_account");
		this.listener = listener;
		this.activity = context;
		initView(context);

	}

	private void initView(Context context) {
		userName = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id",
				"pb_register_account_username"));
		userName.setTransformationMethod(new AllCapTransformationMethod());// 设置大写的转换
		// The generated name cannot be focused and edited, so that is the name submitted.
		userName.setFocusable(false);
		password = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id",
				"pb_register_account_password"));
		String autoUserName = Utils.getRandomUserNameOrPassword();
		userName.setText(autoUserName);

		// initResult may still be null; the password is then left for the user to type, and only a
		// config value of 1 fills and locks it.
		if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegAutoPwdCfg() == 1) {// 自动生成密码
			String autoPassword = Utils.getRandomUserNameOrPassword();
			password.setText(autoPassword);
			password.setFocusable(false);
		}

		Button registerBtn = (Button) contentView.findViewById(ResIdManger.getResId(context, "id",
				"pb_register_account_register"));
		TextView loginBtn = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id",
				"pb_register_account_login"));

		// Both controls get the same listener, so the tag is the only thing that tells their
		// clicks apart.
		registerBtn.setTag(LoginActivity.OPERATE_ACCOUNT_FAST_REGISTER);
		registerBtn.setOnClickListener(listener);
		loginBtn.setTag(LoginActivity.OPERATE_LOGIN_VIEW);
		loginBtn.setOnClickListener(listener);
	}

	/**
	 * 账号注册
	 * 
	 * @param context
	 */
	public void accountFastRegister(Activity context) {
		// The 1 passed here and to dealLoginOrRegisterResult is the value this register path uses;
		// the login view passes 0.
		if (userNameAndPasswordValidation(
				1,
				context,
				userName.getText().toString(),
				password.getText().toString())) {

			final Dialog dialog = DialogHelper.showProgress(context, "账号注册中", false);
			// Field text is read again at submit time, so it matches what was validated just
			// above.
			ClientApiUtil.getInstance(context).register(
					userName.getText().toString(),
					password.getText().toString(), new ApiCallback() {

						@Override
						public void onFinish(String result) {
							// A screenshot is saved only for a non-empty result; for example
							// 12345678 ms becomes "12345" as the file name.
							if (!TextUtils.isEmpty(result)) {
								try {
									long time = System.currentTimeMillis() / 1000;
									Bitmap bitmap = ScreenShotUtils
											.captureScreenWindow(activity);
									// 截图
									ScreenShotUtils.saveBitmapForSdCard(
											activity, time + "", bitmap);
								} catch (Exception e) {
									// Screenshot failures are only printed, so the progress dialog
									// is still dismissed and the result still handled.
									e.printStackTrace();
								}
							}
							// Runs for every result, empty or not, before the base class handles
							// it.
							dialog.dismiss();
							dealLoginOrRegisterResult(
									1,
									context, result, listener);

						}
					});
		}

	}
}
