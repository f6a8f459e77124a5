/*
 * Shows a title-less dialog whose image is loaded from noticeImageUrl through ClientApiUtil. The
 * close button only dismisses the dialog. Tapping the image dismisses it, sends a click log for
 * the notice, and opens that notice's URL. The click target, its id and its URL type are all read
 * from CallbackResultService.initResult's init notice.
 */
package cn.mj.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.CommonWebviewActivity;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;

class NoticeAdDialog extends Dialog {

    public NoticeAdDialog(final Context context, String noticeImageUrl, final String noticeJumpUrl,
                          final String adTitle) {
        super(context);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The feature is requested before the content view is set at the end of the constructor,
        // as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View mLayout = LayoutInflater.from(context).inflate(
                ResIdManger.getResId(context, "layout", "pb_notice_ad"), null);

        ImageView mClose = (ImageView) mLayout.findViewById(ResIdManger.getResId(context, "id",
                "pb_notice_ad_close"));
        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The isShowing guard makes repeated taps harmless once the dialog has closed.
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        ImageView mPic = (ImageView) mLayout.findViewById(ResIdManger.getResId(context, "id",
                "pb_notice_ad_img"));
        mPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
                // 统计点击数
                ClientApiUtil.getInstance(context).sendNoticeLog(1, CallbackResultService.initResult.getInitNotice().getId(), "0");

                // A URL type of "1" sends the URL to whatever app handles ACTION_VIEW. Any other
                // value, including null, opens CommonWebviewActivity with the URL under
                // "webview_url" and flag 1.
                if ("1".equals(CallbackResultService.initResult.getInitNotice().getUrlType())) {
                    Uri uri = Uri.parse(CallbackResultService.initResult.getInitNotice().getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CommonWebviewActivity.class);
                    intent.putExtra("webview_url", CallbackResultService.initResult.getInitNotice().getUrl());
                    intent.putExtra("flag", 1);
                    context.startActivity(intent);
                }
            }
        });
        // Any exception from starting the image load is caught and printed, so the dialog is still
        // built and can be closed with its button.
        try {
            ClientApiUtil.getInstance(context).getNetBitmap(noticeImageUrl, mPic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(mLayout);
    }
}
