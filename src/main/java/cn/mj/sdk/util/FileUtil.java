package cn.mj.sdk.util;

import android.content.Context;
import android.os.Environment;

import cn.mj.sdk.entry.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

// Files of the SDK: device code, last init answer, legacy user file, float-menu icons.
public class FileUtil {
	private static final String PUBLIC_DIR = "/Android/data/qianxi/";

	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isApkFileexists(File file) {
		return file != null && file.isFile() && file.length() > 0;
	}

	// The device code is kept in the shared folder on external storage, else in the app's files.
	private static File utmaFile(Context ctx) {
		if (isMounted()) {
			return new File(Environment.getExternalStorageDirectory() + PUBLIC_DIR + "UTMA.DAT");
		}
		return new File(ctx.getFilesDir(), "UTMA.DAT");
	}

	public static String getUtmaInfo(Context ctx) {
		return read(utmaFile(ctx));
	}

	public static void saveUtmaInfo(Context ctx, String utma) {
		write(utmaFile(ctx), utma);
	}

	public static void saveInitData(Context ctx, String data) {
		write(new File(ctx.getFilesDir(), "pb_init_data"), data);
	}

	public static String getInitData(Context ctx) {
		return read(new File(ctx.getFilesDir(), "pb_init_data"));
	}

	// First user of the app's user file, else of the shared one (see ClientApiUtil.saveUserDataSdcard); null if none.
	public static UserInfo getUserInfo(Context ctx) {
		String[] paths = {
				Environment.getExternalStorageDirectory() + File.separator + ctx.getPackageName() + File.separator
						+ "pb_user_info.properties",
				Environment.getExternalStorageDirectory() + PUBLIC_DIR + "USER.DAT" };
		for (String path : paths) {
			ArrayList<UserInfo> users = UserFileUtil.getInstance(path).getUsers();
			if (users != null && !users.isEmpty()) {
				return users.get(0);
			}
		}
		return null;
	}

	// Icon of float-menu slot index (0 = ad image) downloaded from url.
	public static File getIconSavedFile(int index, String url) {
		File dir = new File(Environment.getExternalStorageDirectory() + PUBLIC_DIR + "icon");
		dir.mkdirs();
		return new File(dir, index + "_" + EncoderUtil.encodeByMD5(url));
	}

	// File text (UTF-8), or null when missing or unreadable.
	private static String read(File file) {
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void write(File file, String text) {
		if (text == null) {
			return;
		}
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
