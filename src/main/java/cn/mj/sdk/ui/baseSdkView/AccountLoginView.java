/*
 * Account and password login screen. When built, it fills both fields from the last session if one
 * exists, tags its controls for the shared listener, and chooses the register target from the init
 * config. It also sets up a show/hide password toggle and a drop-down of saved accounts read from
 * a properties file on external storage. selectAccount opens or closes that drop-down and flips
 * its arrow, and picking an entry fills both fields. accountLogin validates the input, shows
 * progress, calls the login API and passes the result to the base handling.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.LoginActivity;
import cn.mj.sdk.adapter.SelectItemAdapter;
import cn.mj.sdk.apiAndCallback.ApiCallback;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.entry.UserInfo;
import cn.mj.sdk.util.AllCapTransformationMethod;
import cn.mj.sdk.util.DialogHelper;
import cn.mj.sdk.util.ResIdManger;
import cn.mj.sdk.util.UserFileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 用户名和密码登录界面
 */
public class AccountLoginView extends BaseStackView {
	private EditText userName, password;
	private RelativeLayout userNameLayout;
	private ImageView pullImage;
	/**
	 * Built once in initPopuWindow, so its list shows the saved accounts as they were when this
	 * view was constructed.
	 */
	private PopupWindow selectPopupWindow;
	private View.OnClickListener listener;

	public AccountLoginView(Activity context, View.OnClickListener listener) {
		super(context, "pb_login_account");
		this.listener = listener;
		initView(context, listener);
	}

	private void initView(final Activity context, View.OnClickListener listener) {
		userName = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id",
				"pb_login_account_username"));
		userName.setTransformationMethod(new AllCapTransformationMethod());// 设置大写的转换
		password = (EditText) contentView.findViewById(ResIdManger.getResId(context, "id",
				"pb_login_account_password"));
		userNameLayout = (RelativeLayout) contentView.findViewById(ResIdManger.getResId(context, "id",
				"pb_login_account_username_layout"));
		// mSession is static, so the last logged-in credentials persist across screen instances
		// and fill the fields here.
		if (CallbackResultService.mSession != null) {// 用户之前登录过
			userName.setText(CallbackResultService.mSession.userName);
			password.setText(CallbackResultService.mSession.password);
		}
		TextView tv_jump_login__phone_login = (TextView) contentView.findViewById(ResIdManger.getResId(
				context, "id", "tv_pb_login__phone_login"));
		TextView forgetPassword = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id",
				"pb_login_account_forget_password"));
		Button loginBtn = (Button) contentView.findViewById(ResIdManger.getResId(context, "id",
				"pb_login_account_login"));

		ImageView pass_eye=(ImageView) contentView
				.findViewById(ResIdManger.getResId(context, "id", "pb_pass_eye"));

		// The toggle keeps its state in isOpen, which starts false, so the first tap reveals the
		// password and shows the open-eye image.
		operatePassEye(context,pass_eye);

		TextView help = (TextView) contentView.findViewById(ResIdManger.getResId(context, "id",
				"pb_login_account_help"));
		pullImage = (ImageView) contentView.findViewById(ResIdManger.getResId(context, "id",
				"pb_login_account_select"));

		// All these controls share one listener, so each click is told apart only by its tag.
		tv_jump_login__phone_login.setTag(LoginActivity.OPERATE_JUMP_PHONE_LOGIN);
		tv_jump_login__phone_login.setOnClickListener(listener);
		loginBtn.setTag(LoginActivity.OPERATE_ACCOUNT_LOGIN);
		loginBtn.setOnClickListener(listener);

		// A null initResult, or any value other than 1, falls back to the plain account register
		// screen.
		if (CallbackResultService.initResult != null && CallbackResultService.initResult.getRegUiCfg() == 1) {
			forgetPassword.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_REAL_NAME_REGISTER);
		} else {
			forgetPassword.setTag(LoginActivity.OPERATE_JUMP_ACCOUNT_REGISTER);
		}
		forgetPassword.setOnClickListener(listener);
		help.setTag(LoginActivity.OPERATE_HELP);
		help.setOnClickListener(listener);
		pullImage.setTag(LoginActivity.OPERATE_SELECT_ACCOUNT);
		pullImage.setOnClickListener(listener);

		initPopuWindow(context);
	}

	/**
	 * Per-view toggle state read and flipped only by the eye click handler.
	 */
	boolean isOpen=false;
	private void operatePassEye(Activity context,final ImageView pass_eye) {

		pass_eye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i("qxsdk","isOpen:"+isOpen);
				if(isOpen){//当前是睁眼状态
					pass_eye.setImageResource(ResIdManger.getResId(context,"drawable","pb_eye_close"));
					isOpen=false;
					//密码不可见
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}else {//当前是闭眼状态
					//密码可见
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// HideReturnsTransformationMethod shows the text plainly, unlike the password
					// method used on the other branch.
					pass_eye.setImageResource(ResIdManger.getResId(context,"drawable","pb_eye_open"));
					isOpen=true;
				}
			}
		});

	}

	private void initPopuWindow(final Activity context) {
		// Builds a path of the form <external root>/<package name>/pb_user_info.properties, so
		// each host app reads its own list.
		String fileName = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName()
				+ File.separator + "pb_user_info.properties";
		// The adapter is built from this same list, so a clicked row's position indexes straight
		// into users.
		final ArrayList<UserInfo> users = UserFileUtil.getInstance(fileName).getUsers();
		View selectView = LayoutInflater.from(context).inflate(
				ResIdManger.getResId(context, "layout", "pb_login_select"), null);
		ListView listView = (ListView) selectView.findViewById(ResIdManger.getResId(context, "id",
				"pb_login_select_list_view"));
		final SelectItemAdapter adapter = new SelectItemAdapter(context, users);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserInfo userInfo = users.get(position);
				String userNameTxt = userInfo.getUserName();
				String passwordTxt = userInfo.getUserPassword();

				userName.setText(userNameTxt);
				password.setText(passwordTxt);

				// Dismissing triggers the dismiss listener below, which resets the arrow image.
				selectPopupWindow.dismiss();
			}
		});
		// Created focusable, and given a background just below, so touches outside and the back
		// key close it.
		selectPopupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				ResIdManger.getResId(context, "drawable", "pb_login_select_bg")));
		selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Resets the arrow on every close, including outside touches that bypass
				// selectAccount.
				pullImage.setImageResource(ResIdManger.getResId(context, "drawable", "pb_login_register_arrow_down"));
			}
		});
	}

	/**
	 * 选择账号登陆
	 * 
	 * @param context
	 */
	public void selectAccount(Context context) {
		// Null only if initPopuWindow did not finish; in that case the tap does nothing.
		if (selectPopupWindow != null) {
			if (selectPopupWindow.isShowing()) {
				pullImage.setImageResource(ResIdManger.getResId(context, "drawable", "pb_login_register_arrow_down"));
				selectPopupWindow.dismiss();
			} else {
				pullImage.setImageResource(ResIdManger.getResId(context, "drawable", "pb_login_register_arrow_up"));
				// Anchored under the whole user-name row rather than under the arrow image.
				selectPopupWindow.showAsDropDown(userNameLayout);
			}
		}
	}

	/**
	 * 账号登录
	 * @param context
	 */
	public void accountLogin(Activity context) {
		// 0 is the value this login path passes, where the register view passes 1.
		if (userNameAndPasswordValidation(0, context, userName.getText()
				.toString(), password.getText().toString())) {
			final Dialog dialog = DialogHelper.showProgress(context, "账号登录中", false);
			ClientApiUtil.getInstance(context).login(userName.getText().toString(), password.getText().toString(),
					new ApiCallback() {

						@Override
						public void onFinish(String result) {
							// Dismisses first, then passes the result on even when it is empty;
							// this path saves no screenshot.
							dialog.dismiss();
							dealLoginOrRegisterResult(0, context, result,
									listener);
						}

					});
		}
	}
}
