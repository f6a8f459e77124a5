/*
 * Shows a help dialog with two buttons that use a contact number taken from the help string in
 * CallbackResultService.initResult. One button opens a chat intent for that number; the other
 * copies it to the clipboard. The number is parsed in initView, which onCreate runs after
 * inflating pb_dialog_help, so it is read when the dialog is first created rather than when it is
 * constructed. Each action catches any exception and shows a toast instead of failing.
 */
package cn.mj.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.mj.sdk.CallbackResultService;

public class HelpUIDialog extends AlertDialog implements View.OnClickListener {


    private Context context;
    private Button copyQQ,connectQQ;
    private String qq;

    public HelpUIDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected HelpUIDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected HelpUIDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(context.getResources().getIdentifier("pb_dialog_help", "layout", context.getPackageName()));
        initView();
    }

    public void initView() {
        // Only the text before the first underscore is kept. For example, "12345_abc" gives
        // "12345", and a string with no underscore is used whole.
        String help=CallbackResultService.initResult.getHelpUrl();
        String [] split=help.split("_");
        qq=split[0];
        connectQQ = (Button) findViewById(context.getResources().getIdentifier("pb_connectqq","id", context.getPackageName()));
        copyQQ = (Button) findViewById(context.getResources().getIdentifier("pb_copy_qq", "id",context.getPackageName()));
        connectQQ.setOnClickListener(this);
        copyQQ.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The buttons are matched by identity against the fields bound in initView.
        if (v==connectQQ){
            try {
                // If no installed app handles this chat URI, startActivity throws and the catch
                // shows a toast instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1"));
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "程序异常，或者安装的QQ版本不支持", Toast.LENGTH_SHORT).show();
            }
        }else if (v==copyQQ){
            try {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", qq);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "异常", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
