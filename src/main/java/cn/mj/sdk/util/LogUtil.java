/*
 * Builds pipe-separated usage summaries from click counters kept in SpUtils preferences, and
 * zeroes those counters again. There are three counter families: a float-view grid of rows 0–9 by
 * columns 0–1 under "log_i_j", login/register counters "log2_1" to "log2_8", and four menu-page
 * counters under "log_account_*". setMenulog increments a page counter, the generate/get methods
 * read the counters and format them, and the reset methods write zeros. Float-view rows are
 * labelled with menu names, taken either from names cached in preferences or from
 * CallbackResultService.initResult.
 */
package cn.mj.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import cn.mj.sdk.CallbackResultService;

public class LogUtil {

    /**
     * Zero counters are skipped. Row 0 is labelled "浮标" and row 9 "广告". Rows 1–8 take a menu name,
     * so a count of 3 in row 2, column 1, where the second float menu is named "X", yields
     * "X-2-1:3".
     */
    public static String generateFloatViewLog(Boolean isFirstSend, Context mContext) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 2; j++) {
                int times = SpUtils.getIntValue(mContext, "log_" + i + "_" + j);
                if (times != 0) {
                    if (i == 0) {// 悬浮标
                        sb.append("浮标-" + i + "-" + j + ":" + times + "|");
                    } else {
                        if (i == 9) {// 广告
                            sb.append("广告-" + i + "-" + j + ":" + times + "|");
                            continue;
                        }
                        // On a first send, a name cached under "menu_i" takes precedence, and
                        // continue skips the initResult lookup for that cell.
                        if (isFirstSend) {// 第一次统计
                            String floatMenuName = SpUtils.getStringValue(mContext, "menu_" + i);
                            if (!TextUtils.isEmpty(floatMenuName)) {
                                sb.append(floatMenuName + "-" + i + "-" + j + ":" + times + "|");
                                continue;
                            }
                        }
                        // 理论上的数，可能与实际不对应
                        if (CallbackResultService.initResult != null
                                && CallbackResultService.initResult.getFloatMenus() != null
                                && i <= CallbackResultService.initResult.getFloatMenus().size()) {
                            // Row i maps to float menu i-1, and the i <= size check keeps that
                            // index within the list. Cells whose row has no name from either
                            // source are left out.
                            sb.append(CallbackResultService.initResult.getFloatMenus().get(i - 1)
                                    .getName() + "-" + i + "-" + j + ":" + times + "|");
                        }
                    }
                }
            }
        }
        // The names are written only after the loop, so the "menu_i" values read above come from
        // an earlier first-send call.
        if (isFirstSend && CallbackResultService.initResult != null
                && CallbackResultService.initResult.getFloatMenus() != null) {
            for (int i = 1; i < CallbackResultService.initResult.getFloatMenus().size() + 1; i++) {
                SpUtils.setStringValue(mContext, "menu_" + i,
                        CallbackResultService.initResult.getFloatMenus().get(i - 1).getName());
            }
        }
        // Drops the trailing "|". An empty string is returned when every counter is zero.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Covers the same 10 by 2 grid that generateFloatViewLog reads.
     */
    public static void resetFloatViewLog(Context mContext) {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 2; j++) {
                SpUtils.setIntValue(mContext, "log_" + i + "_" + j, 0);
            }
        }
    }

    /**
     * The loop reads keys 1 to 8. For example, log2_3 = 2 and log2_5 = 1 give "3:2|5:1".
     */
    public static String generateLoginRegisterLog(Context mContext) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < 9; i++) {
            int times = SpUtils.getIntValue(mContext, "log2_" + i);
            if (times != 0) {
                sb.append(i + ":" + times + "|");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static void resetLoginRegisterLog(Context mContext) {
        for (int i = 1; i < 9; i++) {
            SpUtils.setIntValue(mContext, "log2_" + i, 0);
        }
    }

    /**
     * Parts are emitted in the fixed order hot, gift, gonglue, my. For example, gift = 2 and my =
     * 1 give "礼包:2|账号:1".
     */
    public static String getMenuLog(Context mContext) {
        StringBuilder sb = new StringBuilder();
        int hotcount = SpUtils.getIntValue(mContext, "log_account_hot");
        if (hotcount > 0) {
            sb.append("热点:" + hotcount + "|");
        }
        int gift = SpUtils.getIntValue(mContext, "log_account_gift");
        if (gift > 0) {
            sb.append("礼包:" + gift + "|");
        }
        int gonglue = SpUtils.getIntValue(mContext, "log_account_gonglue");
        if (gonglue > 0) {
            sb.append("攻略:" + gonglue + "|");
        }
        int my = SpUtils.getIntValue(mContext, "log_account_my");
        if (my > 0) {
            sb.append("账号:" + my + "|");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        Logger.d("getMenuLog:" + sb.toString(), "sendLog");
        return sb.toString();
    }

    /**
     * Clears exactly the four keys that setMenulog increments.
     */
    public static void resetMenulog(Context mContext) {
        SpUtils.setIntValue(mContext, "log_account_hot", 0);
        SpUtils.setIntValue(mContext, "log_account_gift", 0);
        SpUtils.setIntValue(mContext, "log_account_gonglue", 0);
        SpUtils.setIntValue(mContext, "log_account_my", 0);
    }

    /**
     * Pages 0–3 select one of the four keys. The stored count is read, incremented by one and
     * written back.
     */
    public static void setMenulog(Context mContext, int page) {
        String spKey = null;
        switch (page) {
            case 0:
                spKey = "log_account_hot";
                break;
            case 1:
                spKey = "log_account_gift";
                break;
            case 2:
                spKey = "log_account_gonglue";
                break;
            case 3:
                spKey = "log_account_my";
                break;
            default:
                break;
        }
        int count = SpUtils.getIntValue(mContext, spKey);
        count++;
        SpUtils.setIntValue(mContext, spKey, count);
        Logger.d("" + spKey + ":" + count, "sendLog");
    }
}
