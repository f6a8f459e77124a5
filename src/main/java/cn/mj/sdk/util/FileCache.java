package cn.mj.sdk.util;

import android.content.Context;

import java.io.File;

// Maps a downloaded image (url, appId) to one file in the app's cache folder.
public class FileCache {
	private final File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public File getFile(String url, int appId) {
		return new File(cacheDir, appId + "_" + EncoderUtil.encodeByMD5(url));
	}
}
