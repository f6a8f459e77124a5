/*
 * A listener receiving an int result code and a message string.
 */
package cn.mj.sdk.apiAndCallback;

public interface InitCallback {

	void callback(int ret,String msg);
}
