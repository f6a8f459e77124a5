/*
 * Fetches one url into a target file on a shared worker thread. It writes to a temporary file in
 * the same folder and renames it to the target only after the whole body is read. Progress runs
 * from 0 to 99 while bytes arrive and reaches 100 only once the rename succeeds. The listener
 * hears progress with a speed, then state 4. A failed response, read or rename ends the job with
 * no finished callback, and the temporary file is removed.
 */
package cn.mj.sdk.downloadMeans;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads a url into a file on a ThreadManager worker: into a .tmp file, renamed when complete.
public class DownloadJob {

    public static final int STATE_FINISHED = 4;

    private final String url;
    private final File target;
    private int type;
    private String name;
    private Object tag;
    /**
     * Volatile because the worker writes it while other threads read it through getProgress.
     */
    private volatile int progress;
    private DownloadJobListener listener;

    public DownloadJob(Context context, String url, File target, int unused) {
        this.url = url;
        this.target = target;
    }

    /**
     * Returns at once; the work runs on a ThreadManager thread, and the listener is called there
     * too.
     */
    public void start() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        File tmp = null;
        HttpURLConnection conn = null;
        try {
            // Taken from the absolute path, so a bare file name still has a parent folder.
            File dir = target.getAbsoluteFile().getParentFile();
            dir.mkdirs();
            // Created in the target's folder, so the final renameTo stays inside one directory.
            tmp = File.createTempFile(target.getName(), ".tmp", dir);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Any status other than 200 ends the job with no callback, and finally removes the
            // temporary file.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            // This is -1 when the server sends no length, and progress then stays 0 until the
            // rename.
            long total = conn.getContentLength();
            long done = 0;
            long begin = System.currentTimeMillis();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // 100 is kept for the moment the target file is in place
                    int p = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    // For a total of 1000 bytes, p is 50 after 500 bytes and is capped at 99 after
                    // all 1000. The listener hears only when p changes, so it is called about a
                    // hundred times at most.
                    if (p != progress) {
                        progress = p;
                        // Speed is bytes per second: done * 1000 over the elapsed ms, with at
                        // least 1 ms so there is no division by zero; e.g. 8192 bytes in 4 ms
                        // gives 2048000.
                        notifyDownloading(done * 1000 / Math.max(1, System.currentTimeMillis() - begin));
                    }
                }
            }
            // The old target is removed first, since File.renameTo may fail when the destination
            // exists.
            target.delete();
            // If the rename fails, progress stays below 100, no finished state is sent, and
            // finally deletes the temporary file.
            if (tmp.renameTo(target)) {
                progress = 100;
                notifyDownloading(done * 1000 / Math.max(1, System.currentTimeMillis() - begin));
                if (listener != null) {
                    listener.onDownloadStateChanged(this, STATE_FINISHED);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // After a successful rename the temporary path no longer exists, so this only removes
            // a partial download.
            if (tmp != null) {
                tmp.delete();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void notifyDownloading(long speed) {
        if (listener != null) {
            listener.onDownloading(this, speed);
        }
    }

    public void setDownloadJobListener(DownloadJobListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public String getUrl() {
        return url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
