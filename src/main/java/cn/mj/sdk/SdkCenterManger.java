/*
 * Singleton front end that forwards most SDK calls to one SdkListenerImpl and runs a server-driven
 * gate before any charge. showChargeView asks the server through ClientApiUtil.chargeCheck,
 * decrypts the reply and reads a real-name setting, a spending-limit mode and type, and a
 * minor-limit type. doPay, checkLimit and dealNonAgeLimit apply these in that order, ending in
 * goPay or in a BaseHintDialog that may hold payment back. All dialog methods share the
 * baseHintDialog field and dismiss the previous dialog before building a new one. Session values
 * are read from the static CallbackResultService.mSession.
 */
package cn.mj.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.mj.sdk.apiAndCallback.AnimationCallback;
import cn.mj.sdk.apiAndCallback.ApiCallback;
import cn.mj.sdk.apiAndCallback.ChargeCallback;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.apiAndCallback.CommonMjCallBack;
import cn.mj.sdk.apiAndCallback.ExitCallback;
import cn.mj.sdk.apiAndCallback.InitCallback;
import cn.mj.sdk.apiAndCallback.LoginCallback;
import cn.mj.sdk.entry.QianxiPayInfo;
import cn.mj.sdk.entry.QianxiinitInfo;
import cn.mj.sdk.entry.RoleData;
import cn.mj.sdk.ui.BaseHintDialog;
import cn.mj.sdk.ui.HelpDialog;
import cn.mj.sdk.ui.baseSdkView.ChargeRealNameView;
import cn.mj.sdk.util.CrashHandler;
import cn.mj.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkCenterManger {

	/**
	 * Created once in the private constructor and shared by every forwarding method.
	 */
	private SdkListenerImpl impl;
	private View.OnClickListener listener;
	private SdkCenterManger() {
		impl = new SdkListenerImpl();

	}
	public void init(Activity context, QianxiinitInfo info, InitCallback initCallBack){
		impl.init(context, info, initCallBack);
	}
	public void animation(Activity activity, final AnimationCallback callBack){
		impl.animation(activity,callBack);
	}
	private static SdkCenterManger instance;

	/**
	 * Synchronized lazy creation: the first caller builds the instance and later calls get the
	 * same one.
	 */
	public static synchronized SdkCenterManger getInstance() {
		if (instance == null) {
			instance = new SdkCenterManger();
		}
		return instance;
	}


	public void showloginView(Activity activity, final LoginCallback loginCallBack){

		impl.showloginView(activity,loginCallBack);

	}

	public void showReloginView(Activity activity, final LoginCallback loginCallBack){
		impl.showReLogionView(activity, loginCallBack );
	}

	public void DoRelease(Context context){
		impl.DoRelease(context);
	}

	public void showChargeView(final Activity activity, final QianxiPayInfo info, final ChargeCallback chargeCallBack){

		// The amount is multiplied by 100 before sending, e.g. 6 becomes 600. mSession is
		// dereferenced here, so a session must exist before this is called.
		ClientApiUtil.getInstance(activity).chargeCheck(info.getAmount() * 100, CallbackResultService.mSession.sessionId, new ApiCallback() {
			@Override
			public void onFinish(String result) {
				Logger.d("result:"+result);
				doPay(activity,info,result, chargeCallBack);
			}
		});
	}

	/**
	 * The only place payment starts; calling it directly skips the server checks.
	 */
	public void goPay(Activity activity, QianxiPayInfo info, final ChargeCallback chargeCallBack){
		impl.showChargeView(activity, info , chargeCallBack);
	}
	private void doPay(final Activity activity, final QianxiPayInfo info, String result, final ChargeCallback chargeCallBack) {
		try {
			boolean isGoPay = false;
			String decryptResult = ClientApiUtil.getInstance(activity).decryptResponseResult(result);
			Logger.d("decryptResult:"+decryptResult);
			JSONObject jsonLimit = new JSONObject(decryptResult);
			// A missing key throws JSONException, which is caught below. Then no dialog is shown
			// and the charge callback gets a failure.
			JSONObject limit_cfg = jsonLimit.getJSONObject("charge_limit_cfg");
			JSONObject charge_nonage_cfg = jsonLimit.getJSONObject("charge_nonage_cfg");
			int charge_real_name_cfg = jsonLimit.getInt("charge_real_name_cfg");

			int type = limit_cfg.getInt("type");
			int mode = limit_cfg.getInt("mode");
			int charge_nonage_cfg_type = charge_nonage_cfg.getInt("type");


			// Real-name setting: 1 shows a dialog whose only action opens the form, so payment
			// does not start; 2 offers continue or fill in; 0 goes on to checkLimit. With any
			// other value, isGoPay stays false and neither payment nor the callback happens.
			if(charge_real_name_cfg == 1){
				showChargeCheckRealName(activity,charge_real_name_cfg,  null,null);
			}
			else if(charge_real_name_cfg == 2){
				showChargeCheckRealName(activity,charge_real_name_cfg,  new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(baseHintDialog != null)
							baseHintDialog.dismiss();

						// "Continue" under config 2 goes on to the limit and minor checks.
						checkLimit(activity, mode, type, charge_nonage_cfg_type, info, chargeCallBack);

					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(baseHintDialog != null)
							baseHintDialog.dismiss();

						// Opens the real-name form; payment is not resumed afterwards.
						Intent intent = new Intent(activity, ChargeRealNameView.class);

						activity.startActivity(intent);
					}
				});
			}
			else if(charge_real_name_cfg == 0){
				isGoPay = true;
			}

			if (!isGoPay)
				return;

			checkLimit(activity, mode, type, charge_nonage_cfg_type, info, chargeCallBack);
		} catch (JSONException e) {
			e.printStackTrace();
			chargeCallBack.callback(1, "支付失败");
		}
	}

	/**
	 * The limit check, then the minor check. Payment starts at most once, and never past a blocking
	 * dialog.
	 */
	private void checkLimit(final Activity activity, int mode, int type, final int charge_nonage_cfg_type, final QianxiPayInfo info, final ChargeCallback chargeCallBack) {
		// Mode 0 skips the limit dialog. Example: mode 0 with minor type 1 shows the minor dialog;
		// mode 0 with minor type 0 or 2 calls goPay directly.
		if (mode == 0) {
			if (charge_nonage_cfg_type == 1) {
				dealNonAgeLimit(activity, charge_nonage_cfg_type, info, chargeCallBack);
				return;
			}
			goPay(activity, info, chargeCallBack);
		} else if (mode == 1 && type != 0) {
			// Mode 1 shows a dialog whose only action opens help, so payment stops here.
			showChargeCheck(activity, mode, type, info, chargeCallBack,null,null);
		} else if (mode == 2 && type != 0) {
			// Mode 2: continue moves on to the minor check, and the other button opens help.
			showChargeCheck(activity, mode, type, info, chargeCallBack, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(baseHintDialog != null)
						baseHintDialog.dismiss();
					dealNonAgeLimit(activity, charge_nonage_cfg_type, info, chargeCallBack);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(baseHintDialog != null)
						baseHintDialog.dismiss();

					new HelpDialog(activity).show();
				}
			});
		} else {
			// No blocking limit (type 0): the minor check decides.
			dealNonAgeLimit(activity, charge_nonage_cfg_type, info, chargeCallBack);
		}
	}

	public void dealNonAgeLimit(Activity activity, int charge_nonage_cfg_type, QianxiPayInfo info,  ChargeCallback chargeCallBack){
		// Any nonzero type shows the minor dialog, which can only be dismissed, so payment never
		// starts and chargeCallBack is not called.
		if(charge_nonage_cfg_type == 0){
			goPay(activity, info  , chargeCallBack);
			return;
		}


		showChargeNoAgeCheck(activity, null,null);


	}

	public void showChargeNoAgeCheck(final Activity context, View.OnClickListener leftClick, View.OnClickListener rightclick){
		// Dismissing and clearing first keeps at most one dialog referenced.
		if(baseHintDialog != null){
			baseHintDialog.dismiss();
			baseHintDialog = null;
		}
		baseHintDialog = new BaseHintDialog(context);
		baseHintDialog.setTitle("未成年限额");
		baseHintDialog.setContent("根据国家政策要求,您的充值已经超过当天最大的金额，您已被限额");

		baseHintDialog.setAction("确定");
		baseHintDialog.setActionClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(baseHintDialog != null)
					baseHintDialog.dismiss();

			}
		});
		baseHintDialog.show();

	}
	public void showChargeCheckRealName(final Activity context,int charge_real_name_cfg,  View.OnClickListener leftClick, View.OnClickListener rightclick){
		if(baseHintDialog != null){
			baseHintDialog.dismiss();
			baseHintDialog = null;
		}

		if(charge_real_name_cfg == 0){
			return;
		}

		if(charge_real_name_cfg == 1){
			Logger.d("pb_sdk","showChargeCheckRealName");

			baseHintDialog = new BaseHintDialog(context);
			baseHintDialog.setTitle("请完善您的个人信息");
			baseHintDialog.setContent("根据国家政策要求,游戏充值时需使用有效身份证进行实名制验证,请补充提交您的个人信息");

			baseHintDialog.setAction("填写我的实名信息");
			baseHintDialog.setActionClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(baseHintDialog != null)
						baseHintDialog.dismiss();

					Intent intent = new Intent(context, ChargeRealNameView.class);

					context.startActivity(intent);

				}
			});
			baseHintDialog.show();
		}else if(charge_real_name_cfg == 2){
			baseHintDialog = new BaseHintDialog(context);
			baseHintDialog.setTitle("请完善您的个人信息");
			baseHintDialog.setContent("根据国家政策要求,游戏充值时需使用有效身份证进行实名制验证,请补充提交您的个人信息");
			// leftClick and rightclick are used only for setting 2; setting 1 builds its own
			// single action, which is why doPay passes nulls for it.
			baseHintDialog.showBottomAction();
			baseHintDialog.setAction("继续充值","填写信息");
			baseHintDialog.setBottomActionClick(leftClick,rightclick);

			baseHintDialog.show();

		}
	}
	public void showChargeCheck(final Activity context,int mode,int type, QianxiPayInfo info, ChargeCallback chargeCallBack,  View.OnClickListener leftClick, View.OnClickListener rightclick){
		if(baseHintDialog != null){
			baseHintDialog.dismiss();
			baseHintDialog = null;
		}

		// checkLimit calls this only with a nonzero type, so only outside callers reach this
		// shortcut to goPay.
		if(type == 0){
			goPay(context, info  , chargeCallBack);
			return;
		}

		// Modes other than 1 or 2 leave no dialog shown and do not pay.
		if(mode == 1){
			baseHintDialog = new BaseHintDialog(context);
			baseHintDialog.setTitle("超过充值限额");
			baseHintDialog.setContent("您的充值总金额已超过设置的充值限制，建议联系客服进行限额修改");

			baseHintDialog.setAction("前往联系客服");
			baseHintDialog.setActionClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(baseHintDialog != null)
						baseHintDialog.dismiss();

					new HelpDialog(context).show();

				}
			});
			baseHintDialog.show();
		}else if(mode == 2){
			baseHintDialog = new BaseHintDialog(context);
			baseHintDialog.setTitle("超过充值限额");
			baseHintDialog.setContent("您的充值总金额已超过设置的充值限制，建议联系客服进行限额修改");
			baseHintDialog.showBottomAction();
			baseHintDialog.setAction("继续充值","前往联系客服");
			baseHintDialog.setBottomActionClick(leftClick,rightclick);

			baseHintDialog.show();

		}
	}
	public void setDebuggable(boolean isdebuggable){
		impl.setDebuggable(isdebuggable);
	}
	public void showExitView(Activity activity, final ExitCallback back){

		impl.showExitView(activity,back);
	}
	public void createFloatView(int[] Location){

		impl.createFloatView(Location);
	}
	public void controlFlowView(Activity context,boolean isShow){

		impl.controlFlowView(context,isShow);
	}
	public String getUid(){

		// Returns "" when no session exists, otherwise the session's oldId.
		if(CallbackResultService.mSession == null)
			return "";

		return CallbackResultService.mSession.oldId;
	}
	public void submitExtendDataRoleLogin(Activity context, RoleData data){

		impl.submitExtendDataRoleLogin(context, data);
	}
	public void sendExtendDataRoleCreate(Activity context, RoleData data){

		impl.sendExtendDataRoleCreate(context, data);
	}
	/**
	 * Package-private and shared by every dialog builder and by the click listeners created in
	 * doPay and checkLimit.
	 */
	BaseHintDialog baseHintDialog = null;


	public boolean isRealName(){

		// Requires a session, since mSession is read here without a null check; only status 1
		// counts as verified.
		if(CallbackResultService.mSession.realNameStatus == 1)
			return true;

		return false;
	}
	public int getUserAge(){

		// Returns 0 when there is no session, so 0 can mean no session as well as a stored age of
		// 0.
		if(CallbackResultService.mSession != null)
			return CallbackResultService.mSession.age;

		return 0;
	}

	public void initPluginInApplication(Context context){
		// The SDK implementation is initialised first, then the crash handler is installed with
		// the same context.
		impl.initPluginInApplication(context);
		//初始化崩溃日志类
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(context);
	}

	public void setCommonQxSdkCallBack(CommonMjCallBack callBack){
		impl.setCommonQxSdkCallBack(callBack);
	}


}
