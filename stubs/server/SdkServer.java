// Stand-in for the SDK's servers (API, log, red-dot and sdk_conf files, images, pages, billing order query): in memory on 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.mj.sdk.util.EncoderUtil;
import cn.mj.sdk.util.Encryption;
import cn.mj.sdk.util.StrUtil;

/**
 * Requests carrying ct (and ac) are API or log calls; the rest are routed by path. Tests change the
 * public config objects before the SDK asks.
 */
public class SdkServer implements HttpHandler {
    /** The decrypted init answer: cfg values, URLs, and optional init_notice, login_notice, float_menu, float_ad. */
    public final JSONObject initConfig = new JSONObject();
    /** When set, init fails with this text (in msg and data.message). */
    public volatile String initFailure;
    /** Merged into every login/register answer: login_real_name_cfg, risk_tips_cfg {mode, showtype}, charge_limit_view_cfg, gm_url. */
    public final JSONObject loginConfig = new JSONObject();
    /** The user/charge_check answer: charge_limit_cfg {type, mode}, charge_nonage_cfg {type}, charge_real_name_cfg. */
    public final JSONObject chargeConfig = new JSONObject();
    /** send_focus_package of user/user_info. */
    public volatile int sendFocusPackage;
    /** qx_update.json: {<gameId>: {tweet, package}}. */
    public final JSONObject redDot = new JSONObject();
    /** tweet's list. */
    public final JSONArray tweets = new JSONArray();
    /** gonglue's lists: {<type>: [entries]}. */
    public final JSONObject gonglue = new JSONObject();
    /** package's sdk_package and sq_package lists. */
    public final JSONArray sdkPackages = new JSONArray(), sqPackages = new JSONArray();
    /** Every log request as received: the decrypted p plus "ac". */
    public final List<JSONObject> logs = new CopyOnWriteArrayList<JSONObject>();

    // 1x1 PNG served for every /img/ path
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    private final Map<String, JSONObject> users = new HashMap<String, JSONObject>(); // by user_id
    private final Map<String, String[]> codes = new HashMap<String, String[]>(); // phone -> code, sign, timeout
    private final Map<String, Integer> paid = new HashMap<String, Integer>(); // order_id -> amount
    private final Random random = new Random();
    private int nextId = 10001;
    private HttpServer http;

    public SdkServer() {
        try {
            initConfig.put("phone_login_cfg", 0).put("reg_auto_passwd_cfg", 0).put("reg_ui_cfg", 0)
                    .put("wx_app_name", "").put("wx_code", "");
            loginConfig.put("login_real_name_cfg", 0).put("charge_limit_view_cfg", 0)
                    .put("risk_tips_cfg", new JSONObject().put("mode", 0).put("showtype", 0));
            chargeConfig.put("charge_limit_cfg", new JSONObject().put("type", 0).put("mode", 0))
                    .put("charge_nonage_cfg", new JSONObject().put("type", 0)).put("charge_real_name_cfg", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds 127.0.0.1 on a free port; URLs not set yet point at this server's pages. */
    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this);
        http.start();
        String page = url() + "/page/";
        try {
            if (!initConfig.has("xieyi_url")) initConfig.put("xieyi_url", page + "xieyi");
            if (!initConfig.has("zhengce_url")) initConfig.put("zhengce_url", page + "zhengce");
            // the help dialog takes the part before "_" as the support QQ number
            if (!initConfig.has("help_url")) initConfig.put("help_url", "10000_" + page + "help");
            if (!initConfig.has("forget_url")) initConfig.put("forget_url", page + "forget");
            if (!loginConfig.has("gm_url")) loginConfig.put("gm_url", page + "gm");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /** Marks an order paid; the order query answers it paid from now on. */
    public synchronized void markPaid(String orderId, int amount) {
        paid.put(orderId, amount);
    }

    /** Adds an account; returns its user_id. */
    public synchronized String addUser(String name, String password, String phone) {
        return newUser(name, password, phone).optString("user_id");
    }

    /** The stored account with this name (in any case) or phone, or null. */
    public synchronized JSONObject user(String nameOrPhone) {
        for (JSONObject u : users.values()) {
            if (nameOrPhone.equalsIgnoreCase(u.optString("name")) || nameOrPhone.equals(u.optString("phone"))) return u;
        }
        return null;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = split(ex.getRequestURI().getRawQuery(), false);
        String type = "application/json; charset=utf-8";
        byte[] out;
        int status = 200;
        try {
            if (q.containsKey("ct")) {
                out = api(q).getBytes("UTF-8");
            } else if (path.endsWith("qx_update.json")) {
                out = redDot.toString().getBytes("UTF-8");
            } else if (path.endsWith("sdk_conf.json")) {
                String page = url() + "/page/";
                JSONObject account = new JSONObject().put("account", page + "account").put("strategy", page + "strategy")
                        .put("gift", page + "gift").put("hot", page + "hot");
                out = new JSONObject().put("account", account.toString()).toString().getBytes("UTF-8");
            } else if (path.startsWith("/img/")) {
                type = "image/png";
                out = PNG;
            } else if (path.startsWith("/page/")) {
                type = "text/html; charset=utf-8";
                out = ("<html><body><h1>" + path.substring(6) + "</h1></body></html>").getBytes("UTF-8");
            } else if (path.startsWith("/order/query")) {
                out = order(split(new String(read(ex.getRequestBody()), "UTF-8"), true)).getBytes("UTF-8");
            } else {
                status = 404;
                out = new byte[0];
            }
        } catch (JSONException e) {
            status = 500;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private String api(Map<String, String> q) throws JSONException {
        String ct = q.get("ct");
        String ac = q.containsKey("ac") ? q.get("ac") : "";
        String plain = Encryption.decrypt(q.containsKey("p") ? q.get("p") : "", key(q.get("ts")));
        if (plain == null) return fail("参数错误");
        JSONObject p = new JSONObject(plain);
        if ("log".equals(ct)) {
            logs.add(p.put("ac", ac));
            return new JSONObject().put("code", 0).put("msg", "ok").toString();
        }
        if ("init".equals(ct)) {
            if (initFailure != null) {
                return new JSONObject().put("code", 1).put("msg", initFailure)
                        .put("data", new JSONObject().put("message", initFailure)).toString();
            }
            return ok(initConfig);
        }
        if ("send_code".equals(ct)) {
            String phone = p.optString("phone");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式错误");
            String code = String.format("%06d", random.nextInt(1000000));
            String timeout = (now() + 300) + "";
            String sign = EncoderUtil.encodeByMD5(phone + code + timeout);
            codes.put(phone, new String[]{code, sign, timeout});
            return ok(new JSONObject().put("code_sign", sign).put("timeout", timeout));
        }
        JSONObject user = users.get(p.optString("user_id"));
        String route = ct + "/" + ac;
        if ("user/register".equals(route)) {
            if (p.optInt("mode") == 0) {
                String name = p.optString("account");
                if (name.length() == 0) return fail("账号不能为空");
                if (user(name) != null) return fail("账号已存在");
                user = newUser(name, p.optString("password"), "");
            } else {
                String phone = p.optString("account");
                if (!codeOk(phone, p)) return fail("验证码错误");
                if (user(phone) != null) return fail("手机号已注册");
                user = newUser(phone, "", phone);
            }
            if (p.has("id_number")) {
                int age = age(p.optString("id_number"));
                if (age < 0) return fail("身份证号码错误");
                user.put("real_name", p.optString("real_name")).put("real_name_status", 1).put("age", age);
            }
            return ok(loginAnswer(user));
        }
        if ("user/login".equals(route)) {
            String account = p.optString("account");
            user = user(account);
            if (p.optInt("mode") == 0) {
                if (user == null) return fail("账号不存在");
                if (!user.optString("password").equals(p.optString("password"))) return fail("密码错误");
            } else {
                if (!codeOk(account, p)) return fail("验证码错误");
                if (user == null) return fail("手机号未注册");
            }
            return ok(loginAnswer(user));
        }
        if ("user/charge_check".equals(route)) return ok(chargeConfig);
        if ("cfg/zone".equals(route)) {
            return ok(new JSONObject().put("list", new JSONArray()
                    .put(new JSONObject().put("province", "北京").put("city", new JSONArray().put("北京")))
                    .put(new JSONObject().put("province", "广东").put("city", new JSONArray().put("广州").put("深圳")))));
        }
        if ("cfg/occupation".equals(route)) return ok(new JSONObject().put("list", new JSONArray().put("学生").put("上班族").put("其他")));
        if ("tweet/".equals(route)) return ok(new JSONObject().put("list", tweets));
        if ("gonglue/".equals(route)) {
            JSONArray list = gonglue.optJSONArray(p.optString("type"));
            return ok(new JSONObject().put("list", list == null ? new JSONArray() : list));
        }
        if ("package/".equals(route)) return ok(new JSONObject().put("sdk_package", sdkPackages).put("sq_package", sqPackages));
        // the rest act on the sender's account
        if (user == null) return fail("用户不存在");
        if ("user/bind_phone".equals(route)) {
            String phone = p.optString("phone");
            if (!codeOk(phone, p)) return fail("验证码错误");
            JSONObject other = user(phone);
            if (other != null && other != user) return fail("手机号已被绑定");
            user.put("phone", phone);
            return ok(new JSONObject().put("phone", phone));
        }
        if ("user/unbind_phone".equals(route)) {
            if (!codeOk(user.optString("phone"), p)) return fail("验证码错误");
            user.put("phone", "");
            return ok(new JSONObject().put("phone", ""));
        }
        if ("user/real_name".equals(route)) {
            int age = age(p.optString("id_number"));
            if (age < 0) return fail("身份证号码错误");
            user.put("real_name", p.optString("real_name")).put("real_name_status", 1).put("age", age);
            return ok(new JSONObject().put("real_name_status", "1").put("age", age));
        }
        if ("user/user_info".equals(route)) return ok(new JSONObject().put("send_focus_package", sendFocusPackage));
        if ("user/bind_mail".equals(route)) {
            user.put("email", p.optString("email"));
            return ok(new JSONObject().put("email", p.optString("email")));
        }
        if ("user/unbind_mail".equals(route)) {
            user.put("email", "");
            return ok(new JSONObject().put("email", ""));
        }
        if ("user/password".equals(route)) {
            if (p.optInt("mode") == 0 ? !user.optString("password").equals(p.optString("old_password"))
                    : !codeOk(user.optString("phone"), p)) return fail(p.optInt("mode") == 0 ? "原密码错误" : "验证码错误");
            user.put("password", p.optString("new_password"));
            return ok(new JSONObject());
        }
        if ("user/charge_limit".equals(route)) {
            user.put("charge_limit", p.optInt("count"));
            return ok(new JSONObject().put("charge_limit", p.optInt("count")));
        }
        if ("cfg/charge_limit".equals(route)) {
            return ok(new JSONObject().put("charge_limit", user.optInt("charge_limit"))
                    .put("list", new JSONArray().put(0).put(200).put(500).put(1000)));
        }
        if ("user/update_info".equals(route)) {
            JSONObject info = new JSONObject();
            for (String k : new String[]{"province", "city", "birthday", "sex", "occupation"}) {
                info.put(k, p.optString(k));
                user.put(k, p.optString(k));
            }
            return ok(info);
        }
        if ("package/receive".equals(route)) {
            return ok(new JSONObject().put("package_id", p.optString("package_id"))
                    .put("gift_code", Integer.toHexString(random.nextInt()).toUpperCase()));
        }
        if ("user/login_device".equals(route)) {
            return ok(new JSONObject().put("list", new JSONArray().put(new JSONObject()
                    .put("device", p.optString("device")).put("model", p.optString("model")).put("time", now() + ""))));
        }
        return fail("未知请求");
    }

    private String order(Map<String, String> form) throws JSONException {
        String id = form.get("order_id");
        Integer amount = id == null ? null : paid.get(id);
        if (amount == null) return new JSONObject().put("status", false).put("order_id", id).toString();
        return new JSONObject().put("status", true).put("order_id", id).put("amount", amount).put("type", "1")
                .put("equal_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).toString();
    }

    private JSONObject newUser(String name, String password, String phone) {
        try {
            String id = String.valueOf(nextId++);
            JSONObject u = new JSONObject().put("user_id", id).put("old_id", id).put("name", name)
                    .put("password", password).put("phone", phone == null ? "" : phone).put("email", "")
                    .put("real_name_status", 0).put("age", 0).put("charge_limit", 0);
            users.put(id, u);
            return u;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // every key User.parseJson reads; user_id stays a JSON string
    private JSONObject loginAnswer(JSONObject user) throws JSONException {
        JSONObject a = new JSONObject(user.toString());
        String timestamp = now() + "";
        a.put("timestamp", timestamp).put("sign", EncoderUtil.encodeByMD5(user.getString("user_id") + timestamp));
        for (String k : new String[]{"login_real_name_cfg", "risk_tips_cfg", "charge_limit_view_cfg", "gm_url"}) {
            a.put(k, loginConfig.get(k));
        }
        return a;
    }

    private boolean codeOk(String phone, JSONObject p) {
        String[] c = codes.get(phone);
        return c != null && c[0].equals(p.optString("code")) && c[1].equals(p.optString("code_sign"))
                && now() <= Long.parseLong(c[2]);
    }

    // age from the birth date in an 18-digit ID number; -1 if there is none
    private static int age(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return -1;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Calendar birth = Calendar.getInstance();
            birth.setTime(f.parse(id.substring(6, 14)));
            Calendar today = Calendar.getInstance();
            if (birth.after(today)) return -1;
            int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH)
                    < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) age--;
            return age;
        } catch (Exception e) {
            return -1;
        }
    }

    private String ok(JSONObject data) throws JSONException {
        String ts = now() + "";
        JSONObject d = new JSONObject().put("d", Encryption.encrypt(data.toString(), key(ts))).put("ts", ts);
        return new JSONObject().put("code", 0).put("msg", "success").put("data", d).toString();
    }

    // failures leave data out: most callers judge success by decrypting it
    private static String fail(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg).toString();
    }

    private static String key(String ts) {
        String md5 = EncoderUtil.encodeByMD5(ts == null ? "" : ts);
        return StrUtil.getEvenStr(md5 + md5);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // the SDK does not URL-encode its query, so it is split by hand; form bodies are decoded
    private static Map<String, String> split(String s, boolean decode) {
        Map<String, String> m = new HashMap<String, String>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            String k = pair.substring(0, i), v = pair.substring(i + 1);
            try {
                m.put(decode ? URLDecoder.decode(k, "UTF-8") : k, decode ? URLDecoder.decode(v, "UTF-8") : v);
            } catch (Exception e) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
