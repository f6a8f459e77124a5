/*
 * Lazily builds one full-screen HelpUIDialog for an activity and then reuses it. show creates the
 * dialog on its first call; after that it only shows it again when it is hidden. Because show is
 * synchronized, concurrent callers on the same instance cannot build two dialogs.
 */
package cn.mj.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class HelpDialog {

    private Activity context;
    private AlertDialog mDialog;

    public HelpDialog(Activity ctx) {
        this.context = ctx;
    }

    public synchronized void show() {
        if (mDialog == null) {
            mDialog = init();
        }
        // On the first call, init has already shown the dialog, so isShowing is true and this show
        // is skipped.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private AlertDialog init() {
        AlertDialog helpUIDialog = new HelpUIDialog(context, context.getResources().getIdentifier("qianxiDialog", "style", context.getPackageName()));
        Window win = helpUIDialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;                                // 设置对话框开放口内容居中,相对于Activity
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;          // 设置对话框宽高为全屏
        // The window attributes are set before the dialog is first shown, so it opens centred at
        // full width and height.
        win.setAttributes(params);                                      // 加载params到win
        helpUIDialog.setCanceledOnTouchOutside(true);                  // 触摸对话框外面可以取消对话框
        helpUIDialog.show();                                            // 显示特定对话框
        return helpUIDialog;
    }
}
