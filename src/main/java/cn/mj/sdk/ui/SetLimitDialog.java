/*
 * Builds a dialog from the "pb_set_limit_dialog" layout, with every view looked up by resource
 * name at runtime, and exposes a text field whose typed text getLimit returns. Callers set a title
 * and either one action button or, after showBottomAction, a left/right button pair, and attach
 * the matching click listeners. The back key and outside touches never close it, so only the
 * caller's handlers or a direct dismiss() can.
 */
package cn.mj.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SetLimitDialog extends Dialog {
	public TextView tvTitleView, tvActionView, bottomLeftView, bottomRightView;
	private ImageView closeView;
	private LinearLayout llActionView;
	public EditText etContentView;

	public SetLimitDialog(Context context) {
		// The style is resolved by name in the app's package; getIdentifier gives 0 when no such
		// style exists, and Dialog then falls back to its default dialog theme.
		super(context, context.getResources().getIdentifier("pb_gift_dialog",
				"style", context.getPackageName()));
		init(context);
	}

	public void init(Context context) {
		setContentView(context.getResources().getIdentifier(
				"pb_set_limit_dialog", "layout", context.getPackageName()));
		// Each view is found by name in the inflated layout; a missing id resolves to 0,
		// findViewById then returns null, and the first setText or setVisibility on that view
		// throws.
		tvTitleView = (TextView) findViewById(context
				.getResources()
				.getIdentifier("tv_title", "id", getContext().getPackageName()));
		etContentView = (EditText) findViewById(context.getResources()
				.getIdentifier("tv_content", "id", getContext().getPackageName()));
		tvActionView = (TextView) findViewById(context.getResources()
				.getIdentifier("tv_action", "id", getContext().getPackageName()));
		closeView = (ImageView) findViewById(context.getResources()
				.getIdentifier("iv_close", "id", getContext().getPackageName()));
		llActionView = (LinearLayout) findViewById(context.getResources()
				.getIdentifier("ll_action", "id", getContext().getPackageName()));
		bottomLeftView = (TextView) findViewById(context.getResources()
				.getIdentifier("tv_left", "id", getContext().getPackageName()));
		bottomRightView = (TextView) findViewById(context.getResources()
				.getIdentifier("tv_right", "id", getContext().getPackageName()));
		// The close image starts hidden; showCloseImage is the only way to reveal it.
		closeView.setVisibility(View.GONE);
		setCanceledOnTouchOutside(false);
		// Returning true for KEYCODE_BACK consumes both its down and up events, so the dialog's
		// default back-to-cancel handling never runs; every other key returns false and keeps
		// normal handling.
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	public void setTitle(String title) {
		tvTitleView.setText(title);
	}

	/**
	 * Returns the raw field text, possibly empty and untrimmed; parsing it into a number is left
	 * to the caller.
	 */
	public String getLimit(){
		return etContentView.getText().toString();
	}
	public void setAction(String action) {
		tvActionView.setText(action);
	}

	public void setAction(String left, String right) {
		bottomLeftView.setText(left);
		bottomRightView.setText(right);
	}

	public void showCloseImage() {
		closeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Switches from the single action to the two-button row, so wire the pair with setAction(left,
	 * right) and setBottomActionClick; a listener set through setActionClick now sits on a hidden
	 * view.
	 */
	public void showBottomAction() {
		tvActionView.setVisibility(View.GONE);
		llActionView.setVisibility(View.VISIBLE);
	}

	public void setActionClick(View.OnClickListener listener) {
		tvActionView.setOnClickListener(listener);
	}

	public void setBottomActionClick(View.OnClickListener leftListener,
			View.OnClickListener rightListener) {
		bottomLeftView.setOnClickListener(leftListener);
		bottomRightView.setOnClickListener(rightListener);
	}
}
