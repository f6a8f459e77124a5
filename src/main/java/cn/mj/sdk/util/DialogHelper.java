package cn.mj.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.mj.sdk.ui.TipsDialog;

/**
 * @ClassName: DialogHelper
 * @Description: 一些页面弹窗的公用方法
 */
public class DialogHelper {

    /**
     * For a null or finishing activity a TipsDialog is still built but gets no text and is not
     * shown, so the caller always receives a dialog object, visible or not.
     */
    private static TipsDialog showTips(Activity act, boolean cancelable, boolean canceledOnTouchOutside, String title, String content, String leftContent, String rightContent) {
        TipsDialog dialog;
        if (act == null || act.isFinishing()) {
            dialog = new TipsDialog(act,cancelable,canceledOnTouchOutside);
        } else {
            dialog = new TipsDialog(act,cancelable,canceledOnTouchOutside);
            dialog.setTitleText(title);
            dialog.setContentText(content);
            dialog.setActionText(leftContent);
            dialog.setCancelText(rightContent);
            dialog.show();
        }
        return dialog;
    }

    public static TipsDialog showTipsOnlyNoClose(Activity act, String title, String content, String leftContent, String rightContent) {
        // Back does not cancel, but a touch outside does.
        return showTips(act,false,true,title,content,leftContent,rightContent);
    }

    public static TipsDialog showTipsOnlyNoCancel(Activity act, String title, String content, String leftContent) {
        // Back cancels but an outside touch does not; the second button text is empty.
        return showTips(act,true,false,title,content,leftContent,"");
    }

    public static TipsDialog showTipsNoCloseAndNoCancel(Activity act, String title, String content, String leftContent) {
        // Neither back nor an outside touch cancels, and the second button text is empty.
        return showTips(act,false,false,title,content,leftContent,"");
    }

    public static TipsDialog showTips(Activity act, String title, String content, String leftContent, String rightContent) {
        // Both back and an outside touch cancel.
        return showTips(act,true,true,title,content,leftContent,rightContent);
    }

    /**
     * 显示菊花
     * @param context 显示的页面
     * @param title 显示的原因/消息
     * @param cancelable 是否可以被取消
     * @return 菊花对象
     */
    public static Dialog showProgress(Context context, String title, boolean cancelable) {
        final MyProgressDialog progressDialog = new MyProgressDialog(context);
        progressDialog.setMessage(title);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        // Stops the animation on every dismissal, including a back-press cancel when cancelable is
        // true.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressDialog.stopAnimation();
            }
        });
        progressDialog.show();
        // The animation starts only after show, and the returned dialog is already visible.
        progressDialog.startAnimation();
        return progressDialog;
    }

    public static Dialog showNoticeAdDialog(Context context,String noticeImageUrl,String noticeJumpUrl,String adTitle){
        NoticeAdDialog dialog = new NoticeAdDialog(context,noticeImageUrl,noticeJumpUrl,adTitle);
        // Back and outside touches cannot close the notice, so closing it is left to
        // NoticeAdDialog's own handling.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog ;
    }

}
