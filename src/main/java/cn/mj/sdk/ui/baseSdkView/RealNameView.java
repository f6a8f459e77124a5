/*
 * Collects a real name and ID number, sends them with the current session id and realNameType
 * through ClientApiUtil, and writes the server's answer into the shared
 * CallbackResultService.mSession. The constructor builds the form and gives the commit button to
 * the caller's listener, and addRealName later reads the two fields. addChargeRealName sends the
 * same request with values passed in, but shows no progress dialog and gives no login
 * notification.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.LoginActivity;
import cn.mj.sdk.apiAndCallback.ApiCallback;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.util.DialogHelper;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.ResIdManger;
import cn.mj.sdk.util.ToastUitl;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameView extends BaseStackView {
	
	private EditText realName;
	private EditText idNumber;
	private View.OnClickListener listener;

	/**
	 * The listener is kept because a successful addRealName passes it on to notifyLoginSuccess.
	 */
	public RealNameView(Activity context, View.OnClickListener listener) {
		super(context, "pb_real_name_add");
		this.listener = listener;
		initView(context, listener);
	}

	/**
	 * 获取相应控件的ID并给其设置监听器
	 */
	private void initView(Activity context, View.OnClickListener listener) {
		
		realName = (EditText)contentView.findViewById(ResIdManger.getResId(context, "id", "pb_real_name_add_name"));
		idNumber = (EditText)contentView.findViewById(ResIdManger.getResId(context, "id", "pb_real_name_add_id_number"));
		
		Button addRealName = (Button) contentView.findViewById(ResIdManger.getResId(context, "id", "pb_real_name_add_commit"));
		// The listener receives this button as the clicked view, with OPERATE_REAL_NAME_ADD as its
		// tag.
		addRealName.setTag(LoginActivity.OPERATE_REAL_NAME_ADD);
		addRealName.setOnClickListener(listener);
	}
	
	/**
	 * 提交实名信息
	 * @param context
	 */
	public void addRealName(final Activity context) {
		Logger.d("aaa", "pb_sdk");
		// Without a session there is no session id to send, so the method returns without showing
		// the user anything.
		if (CallbackResultService.mSession == null)
			return;
		if (realNameAndIdNumberValidation(context, realName.getText().toString(), idNumber.getText().toString())) {
			
			final Dialog dialog = DialogHelper.showProgress(context, "实名验证中", false);
			
			ClientApiUtil.getInstance(context).addRealName(realNameType, CallbackResultService.mSession.sessionId, 
					realName.getText().toString(), idNumber.getText().toString(), new ApiCallback() {
				
				@Override
				public void onFinish(String result) {
					
					try {
						
						// The dialog is dismissed before any parsing that might throw, so it
						// closes on every response.
						dialog.dismiss();
						
						result = decryptResponseResult(result);
						JSONObject obj = new JSONObject(result);
						String realNameStatus = obj.getString("real_name_status");
						Logger.d("real name status: " + realNameStatus);
						// Success needs the status to be the string "1"; any other value, or a
						// parse error, falls through to the failure toast below.
						if ("1".equals(realNameStatus)) {
							CallbackResultService.mSession.realNameStatus = 1;
							if (obj.has("age"))
								CallbackResultService.mSession.age = obj.getInt("age");
							ToastUitl.ToastMessage(context, "实名验证成功");
							notifyLoginSuccess(context, listener);
							return;
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This parses result again, which by now holds the decrypted text if
					// decryption returned. For example, {"real_name_status":"0","msg":"X"} shows
					// 实名验证失败, X, while a reply without msg shows only 实名验证失败.
					String msg = "";
					try {
						JSONObject obj = new JSONObject(result);
						msg = ", " + obj.getString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					ToastUitl.ToastMessage(context, "实名验证失败" + msg);
				}
			});

		}
	}
	
	/**
	 * 提交实名信息
	 * @param context
	 */
	public void addChargeRealName(final Activity context, String name, String idNo) {
		// Same flow as addRealName, but with no progress dialog, and a success only updates the
		// session and shows a toast without calling notifyLoginSuccess.
		Logger.d("aaa", "pb_sdk");
		if (CallbackResultService.mSession == null)
			return;
		if (realNameAndIdNumberValidation(context, name, idNo)) {
			
			ClientApiUtil.getInstance(context).addRealName(realNameType, CallbackResultService.mSession.sessionId, 
					name, idNo, new ApiCallback() {
				
				@Override
				public void onFinish(String result) {
					
					try {
						result = decryptResponseResult(result);
						JSONObject obj = new JSONObject(result);
						String realNameStatus = obj.getString("real_name_status");
						Logger.d("real name status: " + realNameStatus);
						if ("1".equals(realNameStatus)) {
							CallbackResultService.mSession.realNameStatus = 1;
							if (obj.has("age"))
								CallbackResultService.mSession.age = obj.getInt("age");
							ToastUitl.ToastMessage(context, "实名验证成功");
							return;
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String msg = "";
					try {
						JSONObject obj = new JSONObject(result);
						msg = ", " + obj.getString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					ToastUitl.ToastMessage(context, "实名验证失败" + msg);
				}
			});

		}
	}
	
	/**
	 * Sent as the first argument of each addRealName request; it stays 0 unless a caller sets it
	 * first.
	 */
	public int realNameType;
	
}
