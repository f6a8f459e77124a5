/*
 * Binds a phone number to the current session's account using the pb_bind_phone_add layout, which
 * supplies phone and code fields plus a get-code control and a commit button. Both controls send
 * their clicks to the listener passed in, and the two public methods match those two controls.
 * waitCode requests a verification code once the number passes validation. addBindPhone sends the
 * phone, the code and the inherited sign and timeout values. On success it writes the phone from
 * the decrypted payload into CallbackResultService.mSession and then reports login success to the
 * same listener.
 */
package cn.mj.sdk.ui.baseSdkView;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.LoginActivity;
import cn.mj.sdk.apiAndCallback.ApiCallback;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.util.DialogHelper;
import cn.mj.sdk.util.ResIdManger;
import cn.mj.sdk.util.ToastUitl;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneView extends BaseStackView {
    private EditText etPhoneNumber, etCode;
    private TextView getCode;
    /**
     * Kept so that a successful bind can pass it on to notifyLoginSuccess.
     */
    private View.OnClickListener listener;

    public BindPhoneView(Activity activity, View.OnClickListener listener) {
        super(activity, "pb_bind_phone_add");
        this.listener = listener;
        initView(activity, listener);
    }

    private void initView(Activity context, View.OnClickListener listener) {
        this.etPhoneNumber = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_bind_phone_add_name"));
        this.etCode = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_bind_phone_add_code"));
        this.getCode = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_bind_phone_get_code"));
        Button addBindPhoneBtn = contentView.findViewById(ResIdManger.getResId(context, "id", "pb_bind_phone_add_commit"));
        // Both controls share one listener, so the OPERATE_* tag is what tells a code request
        // apart from a bind commit.
        getCode.setTag(LoginActivity.OPERATE_GET_CODE);
        getCode.setOnClickListener(listener);
        addBindPhoneBtn.setTag(LoginActivity.OPERATE_BIND_PHONE_ADD);
        addBindPhoneBtn.setOnClickListener(listener);
    }


    public void waitCode(final Activity context) {
        // 先检测手机号
        if (phoneValidation(context, etPhoneNumber.getText().toString())) {
            // The progress dialog stays up until the response callback dismisses it.
            final Dialog dialog = DialogHelper.showProgress(context, "", false);
            // Type 2 is passed here, the same value the register views use, while PhoneLoginView
            // passes 1. The getCode view is handed to dealSendCode together with the raw result.
            ClientApiUtil.getInstance(context).sendCode(2, etPhoneNumber.getText().toString(), new ApiCallback() {
                @Override
                public void onFinish(String result) {
                    dialog.dismiss();
                    dealSendCode(context, result, getCode);
                }
            });
        }

    }

    public void addBindPhone(final Activity context) {
        // The success path writes into mSession, so with no session the method returns at once and
        // shows no message.
        if (CallbackResultService.mSession == null) return;
        if (phoneAndCodeValidation(context, etPhoneNumber.getText().toString(), etCode.getText().toString())) {
            final Dialog dialog = DialogHelper.showProgress(context, "实名验证中", false);
            ClientApiUtil.getInstance(context).bindPhone(etPhoneNumber.getText().toString(), etCode.getText().toString(), sign, timeout, new ApiCallback() {
                @Override
                public void onFinish(String result) {
                    try {
                        // The dialog is dismissed first inside the try, so it closes even when the
                        // response fails to parse.
                        dialog.dismiss();

                        // A result that is not JSON, or one with no code field, throws
                        // JSONException and lands in the catch with a generic failure toast.
                        JSONObject obj = new JSONObject(result);
                        int code = obj.getInt("code");
                        if (code != 0) {
                            // Example: {"code":3,"msg":"expired"} shows "手机绑定失败, expired". A
                            // failure response with no msg throws and falls to the catch instead.
                            String msg = ", " + obj.getString("msg");
                            ToastUitl.ToastMessage(context, "手机绑定失败" + msg);
                            return;
                        }

                        // The result is decrypted only when code is 0, and the phone is read from
                        // the decrypted payload, not from the outer JSON.
                        String decryptResponseResult = decryptResponseResult(result);
                        JSONObject objDecrypt = new JSONObject(decryptResponseResult);

                        // If the decrypted data has no phone key, the dialog is already gone, and
                        // neither a toast nor a session update happens.
                        if (!objDecrypt.has("phone")) return;
                        // 设置session数据
                        CallbackResultService.mSession.mobile = objDecrypt.getString("phone");
                        ToastUitl.ToastMessage(context, "手机绑定成功");
                        // The session mobile is set before the listener is notified, so whatever
                        // runs next already sees the new phone.
                        notifyLoginSuccess(context, listener);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUitl.ToastMessage(context, "手机绑定失败");
                    }
                }
            });
        }
    }
}
