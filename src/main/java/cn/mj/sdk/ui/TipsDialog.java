/*
 * A modal tip dialog with a title, up to three content texts, a confirm button, and optional close
 * and cancel controls. The constructor flags decide once whether close, and cancel with its
 * divider, are visible. Each of the three buttons first cancels the dialog if it is showing and
 * then calls its own listener when one is set. The text setters ignore null or empty strings so
 * the layout's default text stays, and content strings are parsed as HTML and reduced to trimmed
 * plain text.
 */
package cn.mj.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mj.sdk.util.ResIdManger;

/**
 * 提示对话框
 */
public class TipsDialog extends Dialog {
	private TextView title, content, content1, content2, action, cancel;
	private ImageView close;
	/**
	 * Style name resolved through ResIdManger in the constructor's super call.
	 */
	private static final String CUSTOM_DIALOG_STYLE = "qianxiDialog";

	private TipsCancelListener cancelListener;
	private TipsActionListener actionListener;
	private TipsCloseListener closeListener;

	/**
	 * Both flags are unboxed by the ! checks below, so they must be non-null or a
	 * NullPointerException is thrown.
	 */
	public TipsDialog(Context context, Boolean isShowclose, Boolean isShowcancel) {
		super(context, ResIdManger.getResId(context, "style", CUSTOM_DIALOG_STYLE));
		this.setCanceledOnTouchOutside(false);
		// Window features must be requested before setContentView, which is why this precedes
		// inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(context).inflate(
				ResIdManger.getResId(context, "layout", "pb_dialog_tips"), null);
		setContentView(view);

		close = (ImageView) findViewById(ResIdManger.getResId(context, "id", "pb_dialog_close"));
		title = (TextView) findViewById(ResIdManger.getResId(context, "id", "pb_dialog_title"));
		content = (TextView) findViewById(ResIdManger.getResId(context, "id", "pb_dialog_content"));
		content1 = (TextView) findViewById(ResIdManger.getResId(context, "id", "pb_dialog_content1"));
		content2 = (TextView) findViewById(ResIdManger.getResId(context, "id", "pb_dialog_content2"));
		action = (TextView) findViewById(ResIdManger.getResId(context, "id", "pb_dialog_action"));
		// The divider is kept only as a local because its single use is being hidden together with
		// the cancel button.
		ImageView line = (ImageView) findViewById(ResIdManger.getResId(context, "id", "pb_dialog_action_line"));
		cancel = (TextView) findViewById(ResIdManger.getResId(context, "id", "pb_dialog_cancel"));

		if (!isShowclose) {
			close.setVisibility(View.GONE);
		}

		if (!isShowcancel) {
			cancel.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed before the listener runs, so a listener may safely show
				// another dialog; the isShowing check avoids cancelling one that is already gone.
				if (TipsDialog.this.isShowing()) {
					TipsDialog.this.cancel();
				}
				if (closeListener != null)
					closeListener.onClose();
			}
		});

		action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm uses cancel(), not dismiss(), so any DialogInterface.OnCancelListener
				// set on the dialog also fires on confirm.
				if (TipsDialog.this.isShowing())
					TipsDialog.this.cancel();
				if (actionListener != null)
					actionListener.onConfirm();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TipsDialog.this.isShowing())
					TipsDialog.this.cancel();
				if (cancelListener != null)
					cancelListener.onCancel();
			}
		});

	}

	/**
	 * Null or empty text leaves the button's current label; the same rule holds for the other text
	 * setters.
	 */
	public void setCancelText(String cancelText) {
		if (!TextUtils.isEmpty(cancelText)) {
			this.cancel.setText(cancelText);
		}
	}

	public void setActionText(String actionText) {
		if (!TextUtils.isEmpty(actionText)) {
			this.action.setText(actionText);
		}
	}

	public void setTitleText(String text) {
		if (!TextUtils.isEmpty(text))
			title.setText(text);
	}

	/**
	 * fromHtml drops tags and toString discards styling, so "<b>Hi</b> " becomes plain "Hi" after
	 * trim.
	 */
	public void setContentText(String text) {
		if (!TextUtils.isEmpty(text))
			content.setText(Html.fromHtml(text)
					.toString().trim());
	}

	/**
	 * The extra line becomes visible only once it gets non-empty text, and a later empty call does
	 * not hide it again; content2 follows the same rule.
	 */
	public void setContent1Text(String text) {
		if (!TextUtils.isEmpty(text)) {
			this.content1.setVisibility(View.VISIBLE);
			content1.setText(Html.fromHtml(text)
					.toString().trim());
		}
	}

	public void setContent2Text(String text) {
		if (!TextUtils.isEmpty(text)) {
			this.content2.setVisibility(View.VISIBLE);
			content2.setText(Html.fromHtml(text)
					.toString().trim());
		}
	}

	public void setOnConfirmListener(TipsActionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Overloads Dialog's own setOnCancelListener by parameter type; this listener fires only from
	 * the cancel button, not when close or confirm cancels the dialog.
	 */
	public void setOnCancelListener(TipsCancelListener listener) {
		this.cancelListener = listener;
	}

	public void setOnCloseListener(TipsCloseListener listener) {
		this.closeListener = listener;
	}

	/**
	 * Swallows the back key on key-down so it cannot dismiss the dialog; other keys keep the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public interface TipsActionListener {
		void onConfirm();
	}

	public interface TipsCancelListener {
		void onCancel();
	}

	public interface TipsCloseListener {
		void onClose();
	}
}
