/*
 * String codes for statistics event kinds, "1" through "8"; each trailing comment names its event,
 * and the values are strings, not ints.
 */
package cn.mj.sdk.entry;

public class StatisticsType {

    public static final String register = "1";    //注册
    public static final String login = "2";        //登录
    public static final String activation = "3";    //激活
    public static final String exit = "4";        //退出
    public static final String click = "5";        //点击广告
    public static final String download = "6";    //开始下载
    public static final String downloaded = "7";    //下载完成
    public static final String openApp = "8";    //打开应用

}
