// Stand-in for the ColorDialog library (cn.refactor.lib.colordialog): a dialog with a coloured header, image, text and one button.
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ColorDialog extends Dialog {
    private final LinearLayout header;
    private final TextView titleView;
    private final ImageView imageView;
    private final TextView contentView;
    private final Button positiveButton;

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    public ColorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setPadding(24, 24, 24, 12);
        imageView = new ImageView(context);
        imageView.setVisibility(View.GONE);
        header.addView(titleView);
        header.addView(imageView);
        contentView = new TextView(context);
        contentView.setPadding(32, 32, 32, 32);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        root.addView(header);
        root.addView(contentView);
        root.addView(positiveButton);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public ColorDialog setContentText(CharSequence text) {
        contentView.setText(text);
        return this;
    }

    public ColorDialog setContentImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public ColorDialog setColor(String color) {
        int c = Color.parseColor(color);
        header.setBackgroundColor(c);
        positiveButton.setTextColor(c);
        return this;
    }

    public ColorDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ColorDialog.this);
                }
            }
        });
        return this;
    }
}
