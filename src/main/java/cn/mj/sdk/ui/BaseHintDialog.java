/*
 * Builds a hint dialog whose layout, style and view ids are all looked up by name at runtime. It
 * has a title, a content text, and either one action text or a pair of left and right bottom
 * buttons. The constructor applies the style and calls init, which inflates the layout, binds the
 * views, hides the close icon and blocks both the back key and outside touches. As a result, the
 * dialog closes only through callers' listeners, or through the close icon once showCloseImage
 * reveals it.
 */
package cn.mj.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseHintDialog extends Dialog {

    public TextView tvTitleView;
    public TextView tvContentView;
    public TextView tvActionView;
    private ImageView closeView;
    private LinearLayout llActionView;

    public TextView bottomLeftView;
    public TextView bottomRightView;

    public BaseHintDialog(Context context) {
        // getIdentifier returns 0 when the named style is missing, and Dialog then falls back to
        // its default theme.
        super(context, context.getResources().getIdentifier("pb_gift_dialog", "style", context.getPackageName()));
        init(context);
    }

    public void init(Context context) {

        setContentView(context.getResources().getIdentifier("pb_base_dialog", "layout", context.getPackageName()));

        // Each id is resolved by name. If the layout lacks one, getIdentifier returns 0 and
        // findViewById returns null, so the first use of that field throws NullPointerException;
        // closeView is used just below.
        tvTitleView = (TextView) findViewById(context.getResources().getIdentifier("tv_title", "id", getContext().getPackageName()));
        tvContentView = (TextView) findViewById(context.getResources().getIdentifier("tv_content", "id", getContext().getPackageName()));
        tvActionView = (TextView) findViewById(context.getResources().getIdentifier("tv_action", "id", getContext().getPackageName()));
        closeView = (ImageView) findViewById(context.getResources().getIdentifier("iv_close", "id", getContext().getPackageName()));
        llActionView = (LinearLayout) findViewById(context.getResources().getIdentifier("ll_action", "id", getContext().getPackageName()));

        bottomLeftView = (TextView) findViewById(context.getResources().getIdentifier("tv_left", "id", getContext().getPackageName()));
        bottomRightView = (TextView) findViewById(context.getResources().getIdentifier("tv_right", "id", getContext().getPackageName()));

        closeView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes both its down and up events, so back
                // never dismisses or cancels this dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // The close icon is the only built-in way to dismiss the dialog, and it is hidden until
        // showCloseImage runs.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String s) {
        tvTitleView.setText(s);
    }

    public void setContent(String s) {
        tvContentView.setText(s);
    }

    public void setAction(String s) {
        tvActionView.setText(s);
    }

    public void setAction(String left, String right) {
        bottomLeftView.setText(left);
        bottomRightView.setText(right);
    }


    public void showCloseImage() {
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the two-button row. Pair it with setAction(left, right) and
     * setBottomActionClick, because tvActionView's text and listener are hidden along with it.
     */
    public void showBottomAction() {
        tvActionView.setVisibility(View.GONE);
        llActionView.setVisibility(View.VISIBLE);
    }

    public void setActionClick(View.OnClickListener listener) {
        tvActionView.setOnClickListener(listener);
    }

    public void setBottomActionClick(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        bottomLeftView.setOnClickListener(leftListener);
        bottomRightView.setOnClickListener(rightListener);

    }


}
