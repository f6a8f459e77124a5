/*
 * A listener told through two boolean flags which of two items were updated.
 */
package cn.mj.sdk.apiAndCallback;

/**
 * 小红点更新
 */
public interface RedPointUpdateCallback {
	void onFinish(boolean tweetUpdated, boolean packageUpdated);
}
