/*
 * Shows a gift code in a dialog built from the pb_dialog_gift layout. The dialog has a title, a
 * content text, the code itself, a copy_code view whose text and click listener callers supply,
 * and a close icon that dismisses it. Touches outside do not cancel it. Unlike BaseHintDialog, no
 * key listener is set, so back still closes it.
 */
package cn.mj.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GiftDialog extends Dialog {

    public TextView title;
    public TextView content;
    public TextView giftCodeView;
    TextView copyCodeView;
    private ImageView closeView;

    public GiftDialog(Context context) {
        super(context, context.getResources().getIdentifier("pb_gift_dialog", "style", context.getPackageName()));
        init(context);
    }

    public void init(Context context) {

        setContentView(context.getResources().getIdentifier("pb_dialog_gift", "layout", context.getPackageName()));

        // Views are resolved by name at runtime, so a missing id yields null here. That null shows
        // up as a NullPointerException on the closeView call below, or later in the setter that
        // uses the field.
        copyCodeView = (TextView) findViewById(context.getResources().getIdentifier("copy_code", "id", getContext().getPackageName()));
        title = (TextView) findViewById(context.getResources().getIdentifier("title", "id", getContext().getPackageName()));
        content = (TextView) findViewById(context.getResources().getIdentifier("content", "id", getContext().getPackageName()));
        giftCodeView = (TextView) findViewById(context.getResources().getIdentifier("gift_code", "id", getContext().getPackageName()));
        closeView = (ImageView) findViewById(context.getResources().getIdentifier("iv_close", "id", getContext().getPackageName()));

        setCanceledOnTouchOutside(false);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String s) {
        title.setText(s);
    }

    public void setContent(String s) {
        content.setText(s);
    }

    public void setCode(String code) {
        giftCodeView.setText(code);
    }

    /**
     * Sets the text of the copy_code view, the same view setCopyCodeClick wires up.
     */
    public void setCopyCodeText(String text) {
        copyCodeView.setText(text);
    }

    /**
     * Copying is left entirely to this listener; the dialog itself does nothing with the code
     * text.
     */
    public void setCopyCodeClick(View.OnClickListener listener) {
        copyCodeView.setOnClickListener(listener);
    }
}
