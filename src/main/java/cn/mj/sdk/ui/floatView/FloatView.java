/*
 * Builds the expanded panel of the floating ball from an inflated layout and fills it, at
 * construction, with an optional ad image and up to eight menu entries read from
 * CallbackResultService.initResult. Each entry loads its icons from a cached file and falls back
 * to a network fetch. A click shrinks the ball through FloatBall and bumps a click counter in
 * SpUtils, and for ordinary entries it also opens CommonWebviewActivity. Entries with id "1" and
 * "4" carry red dots whose state lives in the fields, is persisted under "tweet_show" and
 * "package_show", and can be switched on later through displayRedDot.
 */
package cn.mj.sdk.ui.floatView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.CommonWebviewActivity;
import cn.mj.sdk.apiAndCallback.ClientApiUtil;
import cn.mj.sdk.entry.FloatAd;
import cn.mj.sdk.entry.FloatMenu;
import cn.mj.sdk.util.BitmapCache;
import cn.mj.sdk.util.DimensionUtil;
import cn.mj.sdk.util.FileUtil;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.ResIdManger;
import cn.mj.sdk.util.SpUtils;
import cn.mj.sdk.util.Utils;

import java.io.File;
import java.util.List;

/**
 * @ClassName: FloatView
 * @Description: 对浮层入口页面进行操作
 */
public class FloatView {

    /**
     * Used for resources, preferences and starting activities; if it is not an Activity, the
     * FLAG_ACTIVITY_NEW_TASK set before each launch is what lets the start succeed.
     */
    private Context mContext;
    /**
     * Public so the caller can attach the panel to a window; the constructor casts it to
     * LinearLayout, so the layout root must be one.
     */
    public View contentView;
    /**
     * Holds the one or two rows built by initContainerView; stays null when there is no init
     * result or no menu.
     */
    private LinearLayout containerLayout;
    /**
     * Dot view of the entry with id "1"; stays null when no such entry is built, which is why
     * displayRedDot checks it first.
     */
    private ImageView tweetDot;
    /**
     * Whether entry "1" shows its dot right now; it picks the suffix of that entry's counter key
     * and, together with packageDotShowed, decides whether the ball's own red dot may be hidden.
     */
    private boolean tweetDotShowed;
    /**
     * Dot view of the entry with id "4", under the same rules as tweetDot.
     */
    private ImageView packageDot;
    private boolean packageDotShowed;

    public FloatView(Context context) {
        mContext = context;
        // All content is built here, so the panel shows initResult as it is at this moment; later
        // changes to it need a new FloatView.
        contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(ResIdManger.getResId(context, "layout", "pb_float_view"), null);
        initView();
    }

    /**
     * 初始化浮层入口页面
     */
    private void initView() {
        //隐藏关闭按钮
        contentView.findViewById(ResIdManger.getResId(mContext, "id", "pb_float_view_close")).setVisibility(View.GONE);

        //点击隐藏按钮，浮层缩小
        contentView.findViewById(ResIdManger.getResId(mContext, "id", "pb_float_view_hide")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shrinks the ball rather than closing; with the close button hidden above, this
                // is the header's only way out.
                FloatBall.getInstance().displaySmall();
            }
        });

        // Without an init result neither the ad nor the menu rows are built, leaving only the
        // header.
        if (CallbackResultService.initResult == null) return;

        //浮层第一行广告处理
        final FloatAd floatAd = CallbackResultService.initResult.getFloatAd();
        if (floatAd != null) {
            ImageView imageView = (ImageView) contentView.findViewById(ResIdManger.getResId(mContext, "id", "pb_float_view_ad"));
            imageView.setVisibility(View.VISIBLE);

            //加载缓存文件
            File menuAdFile = FileUtil.getIconSavedFile(0, floatAd.getMenuAdImageUrl());
            Bitmap bitmap = Utils.decodeBitmapFromSDCard(mContext, menuAdFile);
            if (bitmap != null) {
                imageView.setImageDrawable(BitmapCache.getDrawable(mContext, bitmap));
            }else {
                //加载网络图片
                try {
                    // Network fallback when the cached file is missing or fails to decode; an
                    // exception is only printed and no image is set here.
                    ClientApiUtil.getInstance(mContext).getNetBitmap(floatAd.getMenuAdImageUrl(), imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //点击浮层上方广告跳转到指定页面
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 保存点击信息
                    int times = SpUtils.getIntValue(mContext, "log_9_0");
                    // The ad counts under the fixed key "log_9_0", apart from the keys of menu
                    // positions 1 to 8.
                    SpUtils.setIntValue(mContext, "log_9_0", ++times);

                    //关闭浮层后，会跳转到广告对应的跳转页面
                    FloatBall.getInstance().displaySmall();
                    Intent intent = new Intent(mContext, CommonWebviewActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("webview_url", floatAd.getMenuAdUrl());
                    // Required when mContext is not an Activity, since such a context can start an
                    // activity only in a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

        }

        //浮层第二行处理
        initContainerView();
    }

    /**
     * 初始化浮层滚动条区内的布局
     */
    private void initContainerView() {
        if (CallbackResultService.initResult == null) return;
        final List<FloatMenu> floatMenus = CallbackResultService.initResult.getFloatMenus();
        // A null or empty menu list leaves containerLayout and both dot fields null.
        if(floatMenus == null || floatMenus.size() == 0) return;

        containerLayout = (LinearLayout) contentView.findViewById(ResIdManger.getResId(mContext, "id", "pb_float_view_container"));
        LinearLayout layoutOneLine = new LinearLayout(mContext);
        int layout1Size = 0;
        // At most four entries go in the first row; with six menus, indices 1 to 4 land here and 5
        // to 6 in the second row.
        if (floatMenus.size() > 4) {
            layout1Size = 4;
        } else {
            layout1Size = floatMenus.size();
        }
        // The index is 1-based because addLineView reads floatMenus.get(index - 1) and also puts
        // it in the icon file and counter key.
        for (int index = 1; index <= layout1Size; index++) {
            LinearLayout floatItem = (LinearLayout) LayoutInflater.from(contentView.getContext()).inflate(ResIdManger.getResId(mContext, "layout", "pb_float_view_item"), null);
            // Only index 4 loses the 21dp right gap, so a row of three keeps a trailing gap after
            // its last item.
            if (index != 4) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DimensionUtil.dip2px(mContext,21);
                floatItem.setLayoutParams(params);
            }
            addLineView(floatMenus, layoutOneLine, index, floatItem);
        }
        containerLayout.addView(layoutOneLine);

        // With four or fewer entries the single row takes the 10dp bottom margin and no second row
        // is made.
        if (floatMenus.size() <= 4) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DimensionUtil.dip2px(mContext,10);
            layoutOneLine.setLayoutParams(layoutParams);

            return;
        }

        int layout2Size = 0;
        // layout2Size is the last index, not a count: with ten menus it is 8, so entries past the
        // eighth are never shown.
        if (floatMenus.size() > 8) {
            layout2Size = 8;
        } else {
            layout2Size = floatMenus.size();
        }
        LinearLayout layoutTwoLine = new LinearLayout(mContext);
        LinearLayout.LayoutParams layout2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout2Params.topMargin = DimensionUtil.dip2px(mContext,10);
        layout2Params.bottomMargin = DimensionUtil.dip2px(mContext,10);
        layoutTwoLine.setLayoutParams(layout2Params);

        for (int index = 5; index <= layout2Size; index++) {// 5 6 7 8
            LinearLayout floatItem = (LinearLayout) LayoutInflater.from(contentView.getContext()).inflate(ResIdManger.getResId(mContext, "layout", "pb_float_view_item"), null);
            // Mirrors the first row; only index 8 drops the gap, so a row ending at 6 or 7 keeps
            // one.
            if (index != 8) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DimensionUtil.dip2px(mContext,21);
                floatItem.setLayoutParams(params);
            }
            addLineView(floatMenus, layoutTwoLine, index, floatItem);
        }
        containerLayout.addView(layoutTwoLine);
    }

    /**
     * 浮层内各功能点的布局加载、添加
     * @param floatMenus 所有功能点集合
     * @param lineLayout 用于加载浮层功能点的一行视图
     * @param index 所展示的浮层功能点中的索引
     * @param floatItem 浮层功能点布局对象
     */
    private void addLineView(List<FloatMenu> floatMenus, LinearLayout lineLayout, final int index, LinearLayout floatItem) {
        // The click listener is bound to this inner layout, not to floatItem.
        LinearLayout itemLayout = (LinearLayout)floatItem.findViewById(ResIdManger.getResId(mContext, "id", "pb_float_view_item_layout"));
        ImageView icon = (ImageView) floatItem.findViewById(ResIdManger.getResId(mContext, "id", "pb_float_view_item_img"));
        TextView title = (TextView) floatItem.findViewById(ResIdManger.getResId(mContext, "id", "pb_float_view_item_title"));
        final FloatMenu floatMenu = floatMenus.get(index - 1);

        //处理红点的显示
        final String itemId = floatMenu.getId();
        //功能点为微博
        if ("1".equals(itemId)) {
            // If several entries share id "1", this field keeps the dot of the last one built, and
            // only that dot is handled later.
            tweetDot = (ImageView) floatItem.findViewById(ResIdManger.getResId(mContext, "id", "pb_float_view_item_dot"));
            //功能点上是否需要加载红点
            if (SpUtils.getBooleanValue(mContext,"tweet_show")){
                tweetDot.setVisibility(View.VISIBLE);
                tweetDotShowed = true;
            }
        }
        //功能点为管家
        else if ("4".equals(itemId)) {
            packageDot = (ImageView) floatItem.findViewById(ResIdManger.getResId(mContext, "id", "pb_float_view_item_dot"));
            //功能点上是否需要加载红点
            if (SpUtils.getBooleanValue(mContext,"package_show")){
                packageDot.setVisibility(View.VISIBLE);
                packageDotShowed = true;
            }
        }

        //加载缓存到SD卡上的功能点图标
        File iconFile = FileUtil.getIconSavedFile(index, floatMenu.getIcon());
        File icon2File = FileUtil.getIconSavedFile(index, floatMenu.getIcon2());
        Bitmap bitmap = Utils.decodeBitmapFromSDCard(mContext, iconFile);
        Bitmap bitmap2 = Utils.decodeBitmapFromSDCard(mContext, icon2File);
        // The cached pair is used only when both decode; if either fails, both URLs are fetched
        // again.
        if (bitmap != null && bitmap2 != null) {
            icon.setImageDrawable(Utils.getStateListDrawable(mContext, bitmap, bitmap2));
        }else {
            //加载使用本地缓存失败后，加载网络图片
            ClientApiUtil.getInstance(mContext).getNetBitmap(floatMenu.getIcon(), floatMenu.getIcon2(), icon);
        }

        title.setText(floatMenu.getName());

        //对应功能点被点击后的反应
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every branch shrinks the ball first.
                FloatBall.getInstance().displaySmall();

                //功能点处理为微博
                if ("1".equals(itemId)) {
                    // 保存点击次数
                    int times = SpUtils.getIntValue(mContext, "log_" + index + "_" + (tweetDotShowed ? 1 : 0)) ;
                    SpUtils.setIntValue(mContext, "log_" + index + "_" + (tweetDotShowed ? 1 : 0), ++times);

                    // The first click with a dot clears it on screen and in preferences, so a
                    // rebuilt panel does not show it again; the ball's red dot is hidden only if
                    // entry "4" has no dot either.
                    if (tweetDotShowed){
                        tweetDotShowed = false;
                        tweetDot.setVisibility(View.INVISIBLE);
                        SpUtils.setBooleanValue(mContext, "tweet_show", false);
                        if (!packageDotShowed){
                            FloatBall.getInstance().hideRedDot();
                        }
                    }
                }
                // 微博的下级页面没有红点显示
                else if ("2".equals(itemId) || "3".equals(itemId)){
                    // 保存点击次数 没有红点 不用保存红点状态
                    int times = SpUtils.getIntValue(mContext, "log_" + index + "_" + 0);
                    // Entries "2" and "3" never get a dot, so their count always uses suffix 0;
                    // like "1" and "4", they start no activity in this listener.
                    SpUtils.setIntValue(mContext, "log_" + index + "_" + 0, ++times);
                }
                //功能点为页面管家
                else if("4".equals(itemId)){
                    // 保存点击次数
                    int times = SpUtils.getIntValue(mContext, "log_" + index + "_" + (packageDotShowed ? 1 : 0));
                    SpUtils.setIntValue(mContext, "log_" + index + "_" + (packageDotShowed ? 1 : 0), ++times);


                    // Same clearing as for entry "1", but the ball's red dot waits on
                    // tweetDotShowed.
                    if (packageDotShowed){
                        packageDotShowed = false;
                        packageDot.setVisibility(View.INVISIBLE);

                        SpUtils.setBooleanValue(mContext, "package_show", false);
                        if (!tweetDotShowed){
                            FloatBall.getInstance().hideRedDot();
                        }
                    }
                }
                else {
                    //功能点为其他，直接跳转到对应页面
                    FloatBall.getInstance().displaySmall();
                    // Any other id opens its own URL, launched with flag 1 and a new task just
                    // like the ad.
                    Intent intent = new Intent(mContext, CommonWebviewActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("webview_url", floatMenu.getUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                    // 保存点击次数
                    int times = SpUtils.getIntValue(mContext, "log_" + index + "_" + 0);
                    SpUtils.setIntValue(mContext, "log_" + index + "_" + 0, ++times);
                }
            }
        });
        // Items are appended, so each row keeps the menu order.
        lineLayout.addView(floatItem);
    }

    /**
     * 立即显示微博或页面管家上的红点
     * @param isShowTweetDot true代表显示微博功能点上的红点，false则反之
     * @param isShowPackageDot true代表显示页面管家功能点上的红点，false则反之
     */
    public void displayRedDot(boolean isShowTweetDot, boolean isShowPackageDot){
        Logger.d("display red dot , showTweetDot:" + isShowTweetDot + ",showPackageDot:" + isShowPackageDot);

        // Only switches dots on: a false argument hides nothing. When the entry view was never
        // built, the preference is not written either, so a later FloatView will not show that
        // dot.
        if (isShowTweetDot && tweetDot != null){
            tweetDotShowed = true;
            tweetDot.setVisibility(View.VISIBLE);
            SpUtils.setBooleanValue(mContext, "tweet_show", true);
        }
        if (isShowPackageDot && packageDot != null){
            packageDotShowed = true;
            packageDot.setVisibility(View.VISIBLE);
            SpUtils.setBooleanValue(mContext, "package_show", true);
        }
    }

}
