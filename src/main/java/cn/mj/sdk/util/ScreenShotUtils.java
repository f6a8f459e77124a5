/*
 * Renders the activity's decor view into an ARGB_8888 bitmap sized to the view. The bitmap can
 * then be written as a full-quality PNG under the public pictures folder, in a subfolder named
 * after the package, and passed to the media scanner. Capture needs a laid-out window, because a
 * zero width or height makes createBitmap throw.
 */
package cn.mj.sdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Captures the activity window and saves it as a PNG in the public pictures folder.
public class ScreenShotUtils {

	public static Bitmap captureScreenWindow(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	// Writes <pictures>/<package>/<name>.png and adds it to the gallery.
	public static void saveBitmapForSdCard(Activity activity, String name, Bitmap bitmap) throws IOException {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				activity.getPackageName());
		// An existing folder is reused, and only a failed mkdirs on a missing one aborts with
		// IOException.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		MediaScannerConnection.scanFile(activity, new String[] { file.getAbsolutePath() }, null, null);
	}
}
