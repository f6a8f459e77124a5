/*
 * A listener given a callback type string and an int code.
 */
package cn.mj.sdk.apiAndCallback;

public interface ExitCallback {
    void onFinish(String callbackType, int code);
}
