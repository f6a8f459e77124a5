/*
 * Once init has run, installs itself as the default handler for uncaught exceptions and keeps the
 * handler it replaced. On a crash it writes the time, thread name and stack trace to a new file.
 * It then passes the same exception to the earlier handler, so the usual crash handling still
 * follows.
 */
package cn.mj.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Writes a log file for each uncaught exception into <files>/crash/, then hands on to the previous handler.
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		Context app = context.getApplicationContext();
		// Falls back to the given context when it has no application context.
		mContext = app != null ? app : context;
		// The check stops a second init from saving this handler as its own predecessor, which
		// would make it call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File dir = new File(mContext.getFilesDir(), "crash");
			dir.mkdirs();
			Date now = new Date();
			// The millisecond time plus the thread id keep the names of separate crash files
			// apart.
			String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + "-" + thread.getId() + ".log";
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)));
			writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when no handler was set before init; the file is still written.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
