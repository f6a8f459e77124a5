/*
 * Fetches a URL with a blocking GET and returns the body decoded as UTF-8, or null when the status
 * is not 200 or any I/O step throws. The finally block disconnects the connection on every path.
 */
package cn.mj.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Blocking HTTP GET.
public class HttpUtil {

	// The body of a 200 answer, or null on failure.
	public static String executeHttpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200, even another 2xx, yields null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.d("executeHttpGet", String.valueOf(e));
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
