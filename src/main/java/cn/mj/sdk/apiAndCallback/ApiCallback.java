/*
 * A one-method listener that receives a single result string in onFinish.
 */
package cn.mj.sdk.apiAndCallback;

public interface ApiCallback {

	void onFinish(String result);
}
