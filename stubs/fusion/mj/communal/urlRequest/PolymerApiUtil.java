// Stand-in for the maker's fusion.mj library (not available): the fusion layer's order query.
package fusion.mj.communal.urlRequest;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import fusion.mj.communal.baseBean.OrderStatus;
import fusion.mj.communal.baseBean.SuperOrder;
import fusion.mj.means.module.CommonInterface;

public class PolymerApiUtil {

    /**
     * Posts the params form-encoded to url and reads the answer {status, amount, type, equal_date}
     * into an OrderStatus. Blocking; null on failure.
     */
    public static SuperOrder postFusionCommonApi(CommonInterface commonInterface, String url,
                                                 Map<String, String> params, Class<? extends SuperOrder> clazz) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            in.close();
            JSONObject json = new JSONObject(buf.toString("UTF-8"));
            boolean status = json.optBoolean("status") || json.optInt("status") == 1;
            return new OrderStatus(status, json.optInt("amount"), json.optString("type"), json.optString("equal_date"));
        } catch (Exception e) {
            Log.e("PolymerApiUtil", "order query failed: " + e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
