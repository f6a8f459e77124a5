/*
 * Static helpers that query installed packages, build a pressed-state drawable, generate random
 * credentials, decode and install files, and check input against fixed regular expressions. The
 * credential generator loops until its output passes the register-name rule. The asset installer
 * copies an asset into a cache file before handing that file to the install intent.
 */
package cn.mj.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

// Package, bitmap, install and input-validation helpers.
public class Utils {
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

	public static boolean isPackageInstalled(Context ctx, String pkg) {
		try {
			// Flags 0 fetch only the basic record, since existence is all that matters here, and
			// an absent package surfaces as NameNotFoundException.
			ctx.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// {versionName, versionCode} of an installed package, or null.
	public static String[] getNameCode(Context ctx, String pkg) {
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(pkg, 0);
			return new String[] { info.versionName, String.valueOf(info.versionCode) };
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	// Shows clicked while pressed, normal otherwise.
	public static Drawable getStateListDrawable(Context ctx, Bitmap normal, Bitmap clicked) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(ctx.getResources(), clicked));
		// The empty state set matches every state, so it must come after the pressed entry,
		// because StateListDrawable picks the first entry that matches.
		drawable.addState(new int[] {}, new BitmapDrawable(ctx.getResources(), normal));
		return drawable;
	}

	// 8 random letters and digits, valid as a register username and as a password.
	public static String getRandomUserNameOrPassword() {
		Random random = new Random();
		String value;
		// Eight draws from 36 characters can give all letters or all digits, which the register
		// rule rejects, so the loop redraws until both kinds appear; for example "abcdefgh" is
		// retried.
		do {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 8; i++) {
				sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
			}
			value = sb.toString();
		} while (!usernameValidationForRegister(value));
		return value;
	}

	public static Bitmap decodeBitmapFromSDCard(Context ctx, File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		// decodeFile returns null when the file is not a decodable image.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static void installPackage(Context ctx, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context start the installer screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	// Copies the asset to a cache file, then installs it.
	public static void installPackageByAssertFile(Context ctx, String assetName) {
		// The external cache is preferred, and the internal cache is used when getExternalCacheDir
		// returns null because external storage is unavailable.
		File dir = ctx.getExternalCacheDir();
		if (dir == null) {
			dir = ctx.getCacheDir();
		}
		File apk = new File(dir, assetName);
		try {
			InputStream in = ctx.getAssets().open(assetName);
			OutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy returns without starting an install.
			return;
		}
		installPackage(ctx, apk);
	}

	// 5-20 letters or digits.
	public static boolean usernameValidationForLogin(String name) {
		return name != null && name.matches("[A-Za-z0-9]{5,20}");
	}

	// 5-20 letters and digits, both present.
	public static boolean usernameValidationForRegister(String name) {
		// The two lookaheads require at least one letter and one digit anywhere in the name:
		// "abc12" passes, while "abcdef" and "123456" fail.
		return name != null && name.matches("(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{5,20}");
	}

	// 6-20 letters or digits.
	public static boolean passwordValidation(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,20}");
	}

	// 11 digits starting with 1.
	public static boolean phoneValidation(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	// 18-character ID number: 17 digits, then a digit or X.
	public static boolean idNumberValidation(String idNumber) {
		// The final character may also be a lower-case x, and the total length must be exactly 18.
		return idNumber != null && idNumber.matches("\\d{17}[0-9Xx]");
	}
}
