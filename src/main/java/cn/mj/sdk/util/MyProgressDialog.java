/*
 * Shows a title-less loading dialog over a transparent, strongly dimmed background, built from the
 * "pb_loading" layout. It holds a message TextView and the frame animation taken from the layout's
 * image. Callers start and stop that animation separately from showing or dismissing the dialog.
 */
package cn.mj.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

class MyProgressDialog extends Dialog {

	private TextView mMessage;
	private AnimationDrawable animationDrawable;

	public MyProgressDialog(Context context) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setDimAmount(0.8f);
		// The window feature must be requested before setContentView, which runs at the end of the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = LayoutInflater.from(context).inflate(ResIdManger.getResId(context, "layout", "pb_loading"), null);
		mMessage = (TextView) view.findViewById(ResIdManger.getResId(context, "id", "pb_loading_message"));
		ImageView iv = (ImageView) view.findViewById(ResIdManger.getResId(context, "id", "pb_loading_img"));
		// The cast expects the image drawable to be an AnimationDrawable. The start and stop
		// methods still guard against null.
		animationDrawable = (AnimationDrawable) iv.getDrawable();
		setContentView(view);
	}

	void setMessage(String message) {
		mMessage.setText(message);
	}

	void startAnimation() {
		// The isRunning checks make repeated start or stop calls no-ops rather than restarts.
		if (animationDrawable != null && !animationDrawable.isRunning()) {
			animationDrawable.start();
		}
	}

	void stopAnimation() {
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

}
