/*
 * A listener handed a single int code through realNameOnFinish.
 */
package cn.mj.sdk.apiAndCallback;

/**
 * 实名认证回调
 */
public interface CommonMjCallBack {
    void realNameOnFinish(int code);
}
