/*
 * A one-method listener notified through a no-argument onFinish.
 */
package cn.mj.sdk.apiAndCallback;

public interface AnimationCallback {

    void onFinish();
}
