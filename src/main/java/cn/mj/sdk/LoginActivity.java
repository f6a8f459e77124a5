/*
 * Runs the SDK login flow in one activity by swapping screen objects into a single FrameLayout.
 * The screens cover auto-login, the login choice, account and phone login and registration,
 * real-name checks, phone binding and a blank host for dialogs. Each screen is built with this
 * activity as its click listener and tags its buttons with an OPERATE_ code. onClick either
 * switches screen, creating each view on first use and reusing it after, or asks that screen
 * object to carry out its action. Page visits are counted in shared preferences, a real-name
 * activity result lands on the blank screen, and Back on most screens returns to a fresh
 * login-choice screen.
 */
package cn.mj.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.mj.sdk.ui.HelpDialog;
import cn.mj.sdk.ui.baseSdkView.AccountFastRegisterView;
import cn.mj.sdk.ui.baseSdkView.AccountLoginView;
import cn.mj.sdk.ui.baseSdkView.AccountRealNameRegisterView;
import cn.mj.sdk.ui.baseSdkView.AccountRegisterView;
import cn.mj.sdk.ui.baseSdkView.AutoLoginView;
import cn.mj.sdk.ui.baseSdkView.BaseStackView;
import cn.mj.sdk.ui.baseSdkView.BindPhoneView;
import cn.mj.sdk.ui.baseSdkView.LoginView;
import cn.mj.sdk.ui.baseSdkView.PhoneLoginView;
import cn.mj.sdk.ui.baseSdkView.PhoneRealNameRegisterView;
import cn.mj.sdk.ui.baseSdkView.PhoneRegisterView;
import cn.mj.sdk.ui.baseSdkView.RealNameView;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.PermisionUtils;
import cn.mj.sdk.util.ResIdManger;
import cn.mj.sdk.util.SpUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class LoginActivity extends Activity implements View.OnClickListener{
	private LoginView loginView ;
	private AccountLoginView accountLoginView;
	private PhoneLoginView phoneLoginView;
	private BaseStackView emptyView;
	private AccountRegisterView accountRegisteView;
	private AccountFastRegisterView accountFastRegisterView;
	private AutoLoginView autoLoginView;
	private AccountRealNameRegisterView accountRealNameRegisteView;
	private PhoneRealNameRegisterView phoneRealNameRegisterView;
	private RealNameView realNameView;
	private PhoneRegisterView phoneRegisteView;
	private BindPhoneView bindPhoneView;
	private FrameLayout containerView;
	/**
	 * The screen now shown; onKeyDown compares it with autoLoginView and loginView to choose the
	 * Back behavior.
	 */
	private BaseStackView currentView;
	
	/**
	 * Set to the newest instance in onCreate so code outside this class can route clicks into the
	 * live login activity.
	 */
	public static View.OnClickListener listener;
	/**
	 * mContext and activity both hold this activity; the registration actions receive activity,
	 * most other screen calls receive mContext.
	 */
	private Activity mContext;
	private Activity activity;

	/**
	 * Codes are carried as Integer view tags and dispatched in onClick. Each value is distinct,
	 * though not in declaration order: 24, 25 and 31 sit among the lower ones, so a new code must
	 * avoid all of these.
	 */
	public static final int OPERATE_SWITCH_ACCOUNT = 1;// 切换账号
	public static final int OPERATE_JUMP_PHONE_LOGIN = 2;// 跳转手机登录
	
	public static final int OPERATE_SELECT_ACCOUNT = 3;// 选择账号
	public static final int OPERATE_JUMP_FORGET_PASSWORD = 4;// 跳转忘记密码
	public static final int OPERATE_ACCOUNT_LOGIN = 5;// 账号登录
	public static final int OPERATE_JUMP_ACCOUNT_REGISTER = 6; // 跳转账号注册
	public static final int OPERATE_JUMP_ACCOUNT_FAST_REGISTER = 24; // 跳转账号快速注册
	public static final int OPERATE_HELP = 7;// 帮助
	public static final int OPERATE_JUMP_PHONE_REGISTER = 8; // 跳转手机注册
	public static final int OPERATE_DECLARE_REGISTER_AGREEMENT =9;// 申明注册协议
	public static final int OPERATE_ACCOUNT_REGISTER = 10;  // 账号注册
	public static final int OPERATE_ACCOUNT_FAST_REGISTER = 25;  // 快速注册
	public static final int OPERATE_JUMP_ACCOUNT_LOGIN = 11;  // 跳转账号登录
	public static final int OPERATE_GET_CODE = 12;  // 获取验证码
	public static final int OPERATE_PHONE_LOGIN = 13;  // 手机登录
	public static final int OPERATE_PHONE_REGISTER = 14; // 手机注册
	public static final int OPERATE_JUMP_ACCOUNT_REAL_NAME_REGISTER = 15; // 跳转账号实名认证注册
	public static final int OPERATE_JUMP_PHONE_REAL_NAME_REGISTER = 16; // 跳转手机实名认证注册
	public static final int OPERATE_ACCOUNT_REAL_NAME_REGISTER = 17; // 账号实名实名认证注册
	public static final int  OPERATE_PHONE_REAL_NAME_REGISTER = 18;//手机号实名实名认证注册
	public static final int  OPERATE_JUMP_REAL_NAME_ADD_REGISTER= 19;//跳转实名认证注册框
	public static final int OPERATE_JUMP_REAL_NAME_ADD_LOGIN=20;//跳转实名认证登录框
	public static final int  OPERATE_REAL_NAME_ADD = 21;//实名认证完善
	public static final int OPERATE_SHOW_LOGIN_NOTICE = 22;  // 显示模拟登录
	public static final int OPERATE_SHOW_LOGIN_REAL_NAME = 23;  // 登陆显示实名
	public static final int OPERATE_SHOW_REGISTER_REAL_NAME = 26;//注册显示实名
	public static final int OPERATE_SHOW_LOGIN_CHECK = 27;  // 登陆显示复测
	public static final int OPERATE_JUMP_BIND_PHONE_ADD = 28;  // 跳转绑定手机界面
	public static final int OPERATE_BIND_PHONE_ADD = 29;  // 绑定手机
	public static final int OPERATE_LOGIN_VIEW = 30;  // 登录界面
	
	public static final int OPERATE_DECLARE_PRIVSACY_POLICY = 31;// 隐私政策
	
	RxPermissions rxPermissions;
	
	/**
	 * Only read in onCreate, where it selects between the session-based choice and going straight
	 * to the login-choice screen.
	 */
	private boolean isAutoLogin=true;//是否是自动登录界面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listener = this;
		mContext = this;
		activity = this;
		
		containerView=new FrameLayout(this);
		rxPermissions = new RxPermissions(this);
		if(isAutoLogin){
			// Auto-login is shown only when a session was restored (see
			// CallbackResultService.autoLoadUser) and the launching intent's "type" extra is not
			// 1; type 1 forces the login-choice screen.
			if(CallbackResultService.mSession != null && getIntent().getIntExtra("type", 0)!=1){	//自动登录
				autoLoginView = new AutoLoginView(this, this);
				replaceView(autoLoginView);
			}else{
				// Page type 1 counts visits to the login-choice or account-login screens.
				recordLog(this,1);
				loginView=new LoginView(mContext,this);
				replaceView(loginView);
			}
		}else{	//没有自动登录，直接跳转loginView
			recordLog(this,1);
			loginView = new LoginView(this, this);
			replaceView(loginView);
		}
	}
	/**
	 * Clears the container, adds the view's contentView and sets the container as content again on
	 * every switch; null is ignored so callers can pass a view without checking it. Auto-login,
	 * real-name and blank screens get a transparent container background.
	 */
	private void replaceView(BaseStackView view){
		if(view==null){
			return;
		}
		containerView.removeAllViews();
		containerView.addView(view.contentView);
		setContentView(containerView);
		containerView.requestFocus(); 
		currentView=view;
		
		if(view==autoLoginView||view==realNameView||view==emptyView){
			containerView.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	@Override
	public void onClick(View v) {
		// Every view wired to this listener must carry an Integer tag holding one of the OPERATE_
		// codes; a missing or non-Integer tag throws here, and an unknown code matches no case and
		// does nothing.
		int type = ((Integer) v.getTag()).intValue();
		
		switch (type) {
			case OPERATE_SWITCH_ACCOUNT:{//切换到账号列表界面
					if(autoLoginView!=null){
						autoLoginView.switchAccount(LoginActivity.this);
					}
				}
				break;
			case OPERATE_JUMP_PHONE_LOGIN:{//跳转手机登录
					recordLog(this,3);
					// Jump cases reuse the cached view, so state on that screen persists between
					// visits; action cases do nothing when their view has not been built yet.
					if(phoneLoginView==null){
						phoneLoginView=new PhoneLoginView(mContext,this);
					}
					replaceView(phoneLoginView);
					
				}
				break;
			case OPERATE_SELECT_ACCOUNT: {//选择账号
					if(accountLoginView!=null){
						accountLoginView.selectAccount(mContext);
					}
				}
				break;
			case OPERATE_JUMP_FORGET_PASSWORD: {//忘记密码
					recordLog(this,5);
					help();
				}
				break;
			case OPERATE_ACCOUNT_LOGIN: {//账号登录
					if(accountLoginView!=null){
						accountLoginView.accountLogin(mContext);
					}
				}
				break;
			case OPERATE_JUMP_ACCOUNT_REGISTER:{//跳转账号注册
					recordLog(this,2);
					if(accountRegisteView==null){
						accountRegisteView=new AccountRegisterView(this,this);
					}
					replaceView(accountRegisteView);
				}
				break;
			case OPERATE_HELP: {//申诉入口
					recordLog(this,6);
					help();
				}
				break;
			case OPERATE_JUMP_PHONE_REGISTER: {//跳转手机注册
					recordLog(this,4);
					if(phoneRegisteView==null){
						phoneRegisteView=new PhoneRegisterView(mContext, this);
					}
					replaceView(phoneRegisteView);
				}
				break;
			case OPERATE_DECLARE_REGISTER_AGREEMENT: {//注册协议
				recordLog(this,7);
				Intent intent=new Intent(this, CommonWebviewActivity.class);
				// initResult must already be set by initialization, since the agreement and policy
				// URLs come from the shared init response.
				intent.putExtra("webview_url", CallbackResultService.initResult.getAgreementUrl());
				intent.putExtra("flag", 1);
				startActivity(intent);
				}
				break;
			case OPERATE_DECLARE_PRIVSACY_POLICY: {//隐私协议
				Intent intent=new Intent(this, CommonWebviewActivity.class);
				intent.putExtra("webview_url", CallbackResultService.initResult.getPolicyUrl());
				intent.putExtra("flag", 1);
				startActivity(intent);
				}
				break;
			case OPERATE_ACCOUNT_REGISTER: {//账号注册
				// Storage permission is checked before each account registration, as it is for
				// real-name and fast registration.
				PermisionUtils.verifyStoragePermissions(activity);
					if(accountRegisteView!=null){
						accountRegisteView.accountRegister(activity);
					}
				}
				break;
			case OPERATE_JUMP_ACCOUNT_LOGIN: {//跳转账号登录
					recordLog(this,1);
					if(accountLoginView==null){
						accountLoginView = new AccountLoginView(mContext,this);
					}
					replaceView(accountLoginView);
				}
				break;
			case OPERATE_GET_CODE: {//获取验证码
					int id = v.getId();
					// Several screens share OPERATE_GET_CODE, so the button's resource id, looked
					// up by name, picks which screen handles the code request; that screen is not
					// null-checked and must already exist, as it does once its button is clicked.
					if (id == ResIdManger.getResId(this, "id", "pb_login_phone_get_code")) {
						phoneLoginView.waitCode(this);
					} else if (id == ResIdManger.getResId(this, "id", "pb_register_phone_get_code")) {
						phoneRegisteView.waitCode(this);
					}else if(id == ResIdManger.getResId(this, "id", "pb_register_real_name_phone_get_code")){
						phoneRealNameRegisterView.waitCode(this);
					}else if(id== ResIdManger.getResId(this, "id", "pb_bind_phone_get_code")){
						bindPhoneView.waitCode(this);
					}
				}
				break;
			case OPERATE_PHONE_LOGIN: {//手机登录
					if(phoneLoginView!=null){
						phoneLoginView.phoneLogin(mContext);
					}
				}
				break;
			case OPERATE_PHONE_REGISTER: {   //手机注册
				Logger.d("aaa=OPERATE_PHONE_REGISTER");
					if(phoneRegisteView!=null){
						phoneRegisteView.phoneRegister(mContext);
					}
				}
				break;
			case OPERATE_JUMP_ACCOUNT_REAL_NAME_REGISTER: {//跳转账号实名注册
					recordLog(this,2);
					if(accountRealNameRegisteView==null){
						accountRealNameRegisteView=new AccountRealNameRegisterView(this,this);
					}
					replaceView(accountRealNameRegisteView);
				}
				break;
			case OPERATE_JUMP_PHONE_REAL_NAME_REGISTER: {//跳转手机实名注册
					recordLog(this,4);
					if(phoneRealNameRegisterView==null){
						phoneRealNameRegisterView=new PhoneRealNameRegisterView(mContext, this);
					}
					replaceView(phoneRealNameRegisterView);
				}
				break;
			case OPERATE_ACCOUNT_REAL_NAME_REGISTER: {//账号实名注册
				PermisionUtils.verifyStoragePermissions(activity);
					if(accountRealNameRegisteView!=null){
						accountRealNameRegisteView.realNameRegister(activity);
					}
				}
				break;
			case OPERATE_PHONE_REAL_NAME_REGISTER: {   //手机号实名注册
					if(phoneRealNameRegisterView!=null){
						phoneRealNameRegisterView.realNameRegister(mContext);
					}
				}
				break;
			case OPERATE_JUMP_REAL_NAME_ADD_REGISTER: {//跳转完善实名界面的注册
					if(realNameView==null){
						realNameView=new RealNameView(mContext, this);
					}
					// realNameType 1 marks the real-name screen as reached from registration and 0
					// from login; the same cached view serves both.
					realNameView.realNameType=1;
					replaceView(realNameView);
				}break;
			case OPERATE_JUMP_REAL_NAME_ADD_LOGIN: {//跳转完善实名界面的登录
					if(realNameView==null){
						realNameView=new RealNameView(mContext, this);
					}
					realNameView.realNameType=0;
					replaceView(realNameView);
				}break;
			case OPERATE_REAL_NAME_ADD: {//实名认证完善
					if(realNameView!=null){
						realNameView.addRealName(mContext);
					}
				}break;
			case OPERATE_SHOW_LOGIN_NOTICE: {  // 显示模拟登录公告
			
				// The blank BaseStackView hosts the notice, real-name and phone-check flows; it is
				// swapped in first so its content appears over an empty transparent screen.
				if (emptyView == null) {
					emptyView = new BaseStackView(this);
				}
				replaceView(emptyView);
				emptyView.showLoginNotice(this);
				
			}break;
			case OPERATE_SHOW_REGISTER_REAL_NAME: {  // 显示模拟注册实名
				if (emptyView == null) {
					emptyView = new BaseStackView(this);
				}
				replaceView(emptyView);
				emptyView.showRegisterRealName(this, this);
				
				
			}break;
			case OPERATE_SHOW_LOGIN_REAL_NAME: {  // 显示模拟登录实名
				if (emptyView == null) {
					emptyView = new BaseStackView(this);
				}
				replaceView(emptyView);
				emptyView.showLoginRealName(this, this);
				
				
			}break;
			case OPERATE_SHOW_LOGIN_CHECK: {  // 显示复测绑定
				if (emptyView == null) {
					emptyView = new BaseStackView(this);
				}
				replaceView(emptyView);
				emptyView.showBindPhoneCheck(this, this);
				
			}break;
			case OPERATE_JUMP_BIND_PHONE_ADD: {  // 跳转绑定手机
				if (bindPhoneView == null) {
					bindPhoneView = new BindPhoneView(mContext, this);
				}
				replaceView(bindPhoneView);
			}break;
			
			case OPERATE_BIND_PHONE_ADD: {  // 绑定手机
				if(bindPhoneView!=null){
					bindPhoneView.addBindPhone(mContext);
				}
			}break;
			case OPERATE_JUMP_ACCOUNT_FAST_REGISTER: {//跳转账号快速注册
				recordLog(this,2);
				Log.e("pb_sdk_fast",String.valueOf(accountRegisteView));
				if(accountFastRegisterView==null){
					accountFastRegisterView=new AccountFastRegisterView(this,this);
				}
				replaceView(accountFastRegisterView);
			}
			break;
			case OPERATE_ACCOUNT_FAST_REGISTER: {//账号快速注册
				PermisionUtils.verifyStoragePermissions(activity);
				if(accountFastRegisterView!=null){
					accountFastRegisterView.accountFastRegister(activity);
				}
			}
			break;
			case OPERATE_LOGIN_VIEW: {  // 登录界面
				recordLog(this,1);
				if(loginView==null){
					loginView=new LoginView(mContext,this);
				}
				replaceView(loginView);
			}break;
		}
	}
	/**
	 * Forgot-password and help both open the same help dialog; if building or showing it throws, a
	 * short toast is shown instead.
	 */
	private void help() {
		try {
			HelpDialog helpDialog = new HelpDialog(this);
			helpDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "异常", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 0 with a result Intent counts as a passed real-name check and completes
		// login on the blank screen. Any other result, including one returned without data, shows
		// the login real-name prompt again; resultCode is not examined.
		if(requestCode==0&&data!=null){
			Logger.d("实名验证成功");
			if (emptyView == null) {
				emptyView = new BaseStackView(this);
			}
			replaceView(emptyView);
			emptyView.notifyLoginSuccess(this, this);
		}else{
			Logger.d("实名验证失败");
			if (emptyView == null) {
				emptyView = new BaseStackView(this);
			}
			replaceView(emptyView);
			emptyView.showLoginRealName(this, this);
		}
	}
	 /**
	  * Keeps a visit counter per page in preferences under "log2_" plus the page type. If the
	  * stored value for type 2 is 4, the key log2_2 becomes 5. Types used here are 1 login, 2
	  * account registration, 3 phone login, 4 phone registration, 5 forgot password, 6 help and 7
	  * agreement.
	  */
	 private void recordLog(Context mContext, int pageType) {
			int value = SpUtils.getIntValue(mContext, "log2_" + pageType);
			value++;
			SpUtils.setIntValue(mContext, "log2_" + pageType, value);
		}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the auto-login screen cancels its task and then lets the default handling run.
		// On any other screen but the login choice, a fresh LoginView replaces it and the
		// registration view is dropped so it is rebuilt next time; returning false without calling
		// super keeps the activity open. On the login-choice screen the default Back handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
			if(currentView!=null&&autoLoginView!=null&&currentView==autoLoginView){
				//直接退出
				autoLoginView.cancelTask();
			}else if(currentView!=null&&currentView!=loginView){
				loginView=new LoginView(mContext,this);
				replaceView(loginView);
				accountRegisteView=null;
				return false;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
