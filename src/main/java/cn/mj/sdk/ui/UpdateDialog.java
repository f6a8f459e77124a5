/*
 * Shows an update notice whose title and content are fixed in the constructor, with an image
 * button and a progress bar exposed as public fields so callers can drive a download. The layout
 * and ids are resolved by name; clicks on the button go through the dialog itself to whichever
 * listener setBtOnclickListener last stored, and do nothing when none is set.
 */
package cn.mj.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mj.sdk.util.GetResouesId;

/**
 * 更新弹出框
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
	private TextView tittle;
	private TextView content;
	public ImageView button;
	public ProgressBar progressBar;
	private View mView;
	private View.OnClickListener listener;

	public UpdateDialog(Context context, String tittleString, String contentString) {
		super(context);
		// A transparent window background leaves only what the layout itself draws visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 去掉Dialog的标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature is removed on the line above, which must come before this
		// setContentView.
		mView = getFatherView(context, "pb_notice_action", "layout");
		setContentView(mView);
		tittle = (TextView) GetResouesId.getView(mView, context, "pb_notice_action_title", "id");
		content = (TextView) GetResouesId.getView(mView, context, "pb_notice_action_content", "id");
		button = (ImageView) GetResouesId.getView(mView, context, "pb_notice_action_ok", "id");
		progressBar = (ProgressBar) GetResouesId.getView(mView, context, "pb_notice_action_progress",
				"id");
		// The dialog acts as the click listener, so the real listener can be swapped later through
		// setBtOnclickListener without rebinding the button.
		button.setOnClickListener(this);
		tittle.setText(tittleString);
		content.setText(contentString);
	}

	// 设置进度条的进度
	public void setProgress(int progress) {
		// ProgressBar clamps the value to 0..max, with max taken from the layout.
		progressBar.setProgress(progress);
	}

	public void setBtOnclickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
	}

	public static View getFatherView(Context context, String xmlName, String defType) {
		return LayoutInflater.from(context).inflate(getId(context, xmlName, defType), null);
	}

	/**
	 * Returns 0 when no resource of that name and type exists, and inflating id 0 then throws
	 * Resources.NotFoundException.
	 */
	public static int getId(Context context, String xmlName, String defType) {
		return context.getResources().getIdentifier(xmlName, defType, context.getPackageName());
	}
}
