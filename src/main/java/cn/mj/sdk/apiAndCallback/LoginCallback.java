/*
 * A listener receiving an int code, user id, username, token, platform strings and an int platform
 * type.
 */
package cn.mj.sdk.apiAndCallback;

public interface LoginCallback {

	void callback(int ret, String userId, String username, String token, String platform, int platformType);
}
