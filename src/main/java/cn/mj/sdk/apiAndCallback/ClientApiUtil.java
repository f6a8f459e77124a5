/*
 * Builds, sends and decodes the requests an Android SDK makes to a game-center server and a log
 * server. Most request methods follow the same path. They fill a JSONObject, add the shared device
 * and game fields from getCommonsdkParms, and encrypt the JSON with a key derived from the current
 * Unix second. They then put the ciphertext, that second and the route keys "ct"/"ac" into a query
 * map, which getUrl or getLogUrl turn into a URL for runThread or doRequest. Answers come back as
 * text; decryptResponseResult and parseJsonData rebuild the key from the server's own "ts". gameId
 * and fromId are static and are set by init. saveData installs the logged-in session and persists
 * it on a worker thread.
 */
package cn.mj.sdk.apiAndCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.dataBase.UserDatabase;
import cn.mj.sdk.downloadMeans.ThreadManager;
import cn.mj.sdk.entry.Session;
import cn.mj.sdk.entry.User;
import cn.mj.sdk.entry.UserInfo;
import cn.mj.sdk.util.EncoderUtil;
import cn.mj.sdk.util.Encryption;
import cn.mj.sdk.util.FileUtil;
import cn.mj.sdk.util.LogUtil;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.PhoneInfoUtil;
import cn.mj.sdk.util.SpUtils;
import cn.mj.sdk.util.StrUtil;
import cn.mj.sdk.util.UserFileUtil;
import cn.mj.sdk.util.Utils;

import fusion.mj.communal.utils.various.FLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientApiUtil {
	/**
	 * Set once by the constructor and used for every device lookup, preference read, connectivity
	 * check and resource lookup in this class.
	 */
	protected Context mContext;
	/**
	 * The single instance handed out by getInstance; the context of whichever call created it is
	 * the one kept, and contexts passed later are ignored.
	 */
	private static ClientApiUtil appClient;
	/**
	 * Static, so every instance and every request shares them; init writes gameId and fromId, and
	 * getCommonsdkParms, saveData and redDotUpdate read them.
	 */
	protected static String gameId, gameName, fromId;
	/**
	 * Decoded images keyed by URL, shared by the getNetBitmap overloads; worker threads write it
	 * while handlers read it, hence the synchronized wrapper.
	 */
	Map<String, Bitmap> mapBitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	
	
	/**
	 * Passed to LogUtil.generateFloatViewLog on each float-view upload and set to false only after
	 * the server answers such an upload with code "0".
	 */
	private boolean firstSend = true;

	/**
	 * Protected so a subclass can construct one; other callers go through getInstance.
	 */
	protected ClientApiUtil(Context context) {
		mContext = context;
	}

	/**
	 * Lazily creates the shared instance on the first call; every later call returns that same
	 * object whatever context it passes.
	 */
	public static ClientApiUtil getInstance(Context context) {
		if (appClient == null) {
			appClient = new ClientApiUtil(context);
		}
		return appClient;
	}

	/**
	 * Adds the base fields every request carries to params in place, so callers call it after
	 * their own fields and before encrypting. The five device fields go through getRealParm and
	 * are cached between runs, network, operator and location are read fresh each time, and
	 * platform, simulator and version are fixed strings. A JSONException is printed and stops the
	 * filling, leaving params partly filled.
	 */
	public void getCommonsdkParms(JSONObject params) {
		try {
			params.put("package_id", fromId);
			params.put("game_id", gameId);

			// Going through getRealParm means the first value found is stored in secure
			// preferences and sent again on later requests instead of being re-read from the
			// phone.
			params.put("imei", getRealParm("imei"));
			params.put("mac", getRealParm("mac"));
			params.put("device", getRealParm("device"));
			params.put("screen", getRealParm("screen"));
			params.put("model", getRealParm("model"));

			params.put("platform", "2");
			params.put("system", PhoneInfoUtil.getPhoneSystem());
			params.put("system_language", Locale.getDefault().getLanguage());
			// These three are not cached, so they follow the current network and location on every
			// request.
			params.put("net", PhoneInfoUtil.getNet(mContext));
			params.put("operator", PhoneInfoUtil.getOper(mContext));
			params.put("location", PhoneInfoUtil.getLocation(mContext));

			params.put("game_version", PhoneInfoUtil.getVersionCode(mContext));
			params.put("simulator", "0");
			params.put("version", "2.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the fields a web view page needs; channel and channel_id are fixed values, while
	 * game_name, package_id and pf_game_id come from the static fields as they stand at call time.
	 */
	public void getWebviewCommonsdkParms(JSONObject params) {
		try {
			params.put("channel", "daqian");
			params.put("channel_id", "0");
			params.put("game_name", gameName);
			params.put("package_id", fromId);
			params.put("pf_game_id", gameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves one device field in a fixed order. For "device" it first tries the value
	 * FileUtil.getUtmaInfo returns, then for any key a non-empty secure preference, then a fresh
	 * PhoneInfoUtil reading. The two cached cases return early without writing anything. A fresh
	 * reading is written back to preferences even when it is empty.
	 */
	private String getRealParm(String key) {
		// A device value found by FileUtil wins over the preference copy, so the value FileUtil
		// stored on an earlier run keeps being sent.
		if (key.equals("device")) {
			String utmaInfo = FileUtil.getUtmaInfo(mContext);
			if (!TextUtils.isEmpty(utmaInfo)) {
				return utmaInfo;
			}
		}

		// Stays "" for any key other than the five handled below, and that empty string is still
		// stored below.
		String result = "";
		String val = SpUtils.getSecureStringValue(mContext, key);
		if (!TextUtils.isEmpty(val)) {
			return val;
		} else {
			if (key.equals("imei")) {
				result = PhoneInfoUtil.getImeiCode(mContext);
			} else if (key.equals("mac")) {
				result = PhoneInfoUtil.getMacAddress(mContext);
			} else if (key.equals("device")) {
				result = PhoneInfoUtil.getDeviceCode(mContext);
				// A new device code is also written through FileUtil so the first branch of this
				// method finds it on the next call.
				FileUtil.saveUtmaInfo(mContext, result);
			} else if (key.equals("screen")) {
				result = PhoneInfoUtil.getDisplay(mContext);
			} else if (key.equals("model")) {
				result = PhoneInfoUtil.getPhoneType();
				// limit char length
				if (result != null && result.length() > 20) {
					// A model name of 25 characters keeps only characters 0 to 19 and is cached in
					// that shortened form.
					result = result.substring(0, 20);
				}
			}
		}
		// An empty result is stored too, but the isEmpty check above treats it as missing, so the
		// phone is asked again on the next call.
		SpUtils.setSecureStringValue(mContext, key, result);
		return result;
	}

	/**
	 * Stores fromID and gameId in the static fields for all later requests, then sends the
	 * encrypted common fields as "ct=init". Other requests read these statics, so this call comes
	 * first. The answer reaches callBack through runThread, whose Handler uses the calling
	 * thread's Looper, so call this from a thread that has one.
	 */
	public void init(String fromID, String gameId, final ApiCallback callBack) {
		ClientApiUtil.fromId = fromID;
		ClientApiUtil.gameId = gameId;
		JSONObject ob = new JSONObject();
		// The key is derived from the whole-second timestamp: MD5 of its decimal text, doubled by
		// concatenation, then passed through StrUtil.getEvenStr. The same ts travels in clear in
		// the query so the other side can rebuild the key. For example, 1999 ms since epoch gives
		// ts "1".
		final String ts = (System.currentTimeMillis() / 1000) + "";
		String tsMD5 = EncoderUtil.encodeByMD5(ts);
		final String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
		getCommonsdkParms(ob);
		Logger.d("init params: " + ob.toString());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ct", "init");
		// Only "p" is encrypted; ct, ts and the version fields added next stay readable in the
		// URL.
		map.put("p", Encryption.encrypt(ob.toString(), key));
		map.put("ts", ts);
		// Adds versionCode and versionName for one specific installed package, or fixed fallback
		// values when it is absent.
		getChargeVersion(map);
		String url = getUrl(map);
		Logger.d("init url: " + url);
		runThread(url, null, callBack);
	}

	/**
	 * Reports the version of a fixed package name. It sends "1" and "1.0" when the package isn't
	 * installed, or when Utils.getNameCode returns null or an empty name. Otherwise info[0]
	 * becomes versionName and info[1] versionCode.
	 */
	private void getChargeVersion(HashMap<String, String> map) {
		if (!Utils.isPackageInstalled(mContext, "cn.qianxi.charge.widget")) {
			map.put("versionCode", "1");
			map.put("versionName", "1.0");
		} else {
			String[] info = Utils.getNameCode(mContext, "cn.qianxi.charge.widget");
			if (info == null || TextUtils.isEmpty(info[0])) {
				map.put("versionCode", "1");
				map.put("versionName", "1.0");
			} else {
				map.put("versionName", info[0]);
				map.put("versionCode", info[1]);
			}
		}
	}

	/**
	 * Asks the server for the latest tweet and package times and tells callback which of them is
	 * newer than the saved copy. The GET runs on a ThreadManager worker. The handler is bound to
	 * the main Looper, so parsing, saving and callback.onFinish always happen on the main thread,
	 * whatever thread called this.
	 */
	public void redDotUpdate(final Context context, final RedPointUpdateCallback callback) {

		final String url = Constants.url(Constants.RED_DOT_UPDATE_URL);
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The worker always sends a non-null string, "" when there was no network or no
				// answer, and that case reports false, false.
				String result = (String) msg.obj;
				FLogger.e("pb_sdk_dot", result);
				if (callback != null) {
					if (TextUtils.isEmpty(result)) {
						callback.onFinish(false, false);
					} else {
						boolean tweetUpdated = false;
						boolean packageUpdated = false;
						try {
							JSONObject obj = new JSONObject(result);
							// The answer is keyed by gameId, so init must have set it. A missing
							// game key or a missing "tweet" or "package" value throws before
							// either flag is set, and the callback then gets false, false.
							JSONObject time = obj.getJSONObject(gameId);
							FLogger.e("pb_sdk_dot", time + "---aaa");
							long tweetTime = time.getLong("tweet");
							long packageTime = time.getLong("package");
							long savedTweetTime = SpUtils.getLongValue(context, "tweet_time");
							long savedPackageTime = SpUtils.getLongValue(context, "package_time");
							// Only a strictly larger time counts, and the new time is saved at
							// once. With a saved 100 and a server 120, the first call reports true
							// and saves 120; a second call that again gets 120 reports false.
							if (tweetTime > savedTweetTime) {
								tweetUpdated = true;
								SpUtils.setLongValue(context, "tweet_time", tweetTime);// 保存最新的tweet时间
							}
							if (packageTime > savedPackageTime) {
								packageUpdated = true;
								SpUtils.setLongValue(context, "package_time", packageTime);// 保存最新的package上架时间
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback.onFinish(tweetUpdated, packageUpdated);
					}
				}
			}
		};

		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Logger.d("red dot update url:" + url);
				// doRequest(url) is a GET and returns null on failure; readJsonData turns null
				// into "", so the isEmpty check below only normalizes.
				String result = readJsonData(doRequest(url));
				if (TextUtils.isEmpty(result)) {
					result = "";
				}
				Logger.d("red dot update response result:" + result);
				Message message = new Message();
				message.obj = result;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * The four public register overloads only choose the arguments: mode 0 sends account and
	 * password, mode 1 sends phone and SMS code fields, unused fields are passed as empty strings,
	 * and the real-name variants add realName and idNumber.
	 */
	public void register(String name, String password, ApiCallback callBack) {
		register(0, name, password, "", "", "", "", false, "", "", callBack);
	}

	public void register(String phone, String code, String codeSign, String codeTimeout, ApiCallback callBack) {
		register(1, "", "", phone, code, codeSign, codeTimeout, false, "", "", callBack);
	}

	public void registerRealName(String name, String password, String realName, String idNumber,
			ApiCallback callBack) {
		register(0, name, password, "", "", "", "", true, realName, idNumber, callBack);
	}

	public void registerRealName(String phone, String code, String codeSign, String codeTimeout, String realName,
			String idNumber, ApiCallback callBack) {
		register(1, "", "", phone, code, codeSign, codeTimeout, true, realName, idNumber, callBack);
	}

	/**
	 * Builds the register payload and sends it as ct=user, ac=register through runThread, so the
	 * result reaches callBack on the calling thread's Looper. A JSONException is printed and no
	 * request is sent, so callBack is then never called.
	 */
	public void register(int type, String name, String password, String phone, String code, String codeSign,
			String codeTimeout, boolean isRealName, String realName, String idNumber, ApiCallback callBack) {
		try {
			JSONObject ob = new JSONObject();
			final String ts = (System.currentTimeMillis() / 1000) + "";
			String tsMD5 = EncoderUtil.encodeByMD5(ts);
			final String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
			ob.put("mode", type);
			// Any type other than 0 takes the phone branch, not only 1.
			if (type == 0) {
				ob.put("account", name);
				ob.put("password", password);
			} else {
				ob.put("account", phone);
				ob.put("code", code);
				ob.put("code_sign", codeSign);
				ob.put("code_timeout", codeTimeout);
			}
			if (isRealName) {
				ob.put("real_name", realName);
				ob.put("id_number", idNumber);
			}
			// initResult stays null until an init answer has been handled elsewhere; until then
			// these three config fields are left out of the payload.
			if (CallbackResultService.initResult != null) {
				ob.put("phone_login_cfg", CallbackResultService.initResult.getPhoneLoginCfg());
				ob.put("reg_auto_passwd_cfg", CallbackResultService.initResult.getRegAutoPwdCfg());
				ob.put("reg_ui_cfg", CallbackResultService.initResult.getRegUiCfg());
			}
			getCommonsdkParms(ob);
			// 参数中含密码等敏感信息，只记录模式
			Logger.d("register params: mode=" + type);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ct", "user");
			map.put("ac", "register");
			map.put("p", Encryption.encrypt(ob.toString(), key));
			map.put("ts", ts);
			String url = getUrl(map);
			Logger.d("register url: " + url);
			runThread(url, null, callBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocking account-and-password login that returns the raw response text instead of using a
	 * callback.
	 */
	public String login(String userName, String password) {
		return login(0, userName, password, "", "", "", "");
	}

	public void login(String name, String password, ApiCallback callBack) {
		// Mode 0 login through the callback form; the phone fields are sent empty.
		login(0, name, password, "", "", "", "", callBack);
	}

	public void login(String phone, String code, String codeSign, String codeTimeout, ApiCallback callBack) {
		// Mode 1 login through the callback form; account and password are sent empty.
		login(1, "", "", phone, code, codeSign, codeTimeout, callBack);
	}

	// login()和login()的区别在于前者为同步请求必须放在子线程 后者为异步可放在主线程
	public void login(int type, String name, String password, String phone, String code, String codeSign,
			String codeTimeout, ApiCallback callBack) {
		// Same payload as register without the real-name fields, sent as ac=login through
		// runThread. Only a JSONException stops it, and then callBack is never called.
		try {
			JSONObject ob = new JSONObject();
			final String ts = (System.currentTimeMillis() / 1000) + "";
			String tsMD5 = EncoderUtil.encodeByMD5(ts);
			final String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
			ob.put("mode", type);
			if (type == 0) {
				ob.put("account", name);
				ob.put("password", password);
			} else {
				ob.put("account", phone);
				ob.put("code", code);
				ob.put("code_sign", codeSign);
				ob.put("code_timeout", codeTimeout);
			}
			if (CallbackResultService.initResult != null) {
				ob.put("phone_login_cfg", CallbackResultService.initResult.getPhoneLoginCfg());
				ob.put("reg_auto_passwd_cfg", CallbackResultService.initResult.getRegAutoPwdCfg());
				ob.put("reg_ui_cfg", CallbackResultService.initResult.getRegUiCfg());
			}
			getCommonsdkParms(ob);
			// 参数中含密码等敏感信息，只记录模式
			Logger.d("login params: mode=" + type);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ct", "user");
			map.put("ac", "login");
			map.put("p", Encryption.encrypt(ob.toString(), key));
			map.put("ts", ts);
			String url = getUrl(map);
			Logger.d("login url: " + url);
			runThread(url, null, callBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String login(int type, String name, String password, String phone, String code, String codeSign,
			String codeTimeout) {
		// Performs the POST on the current thread through doRequest(url, null). It can block for
		// two attempts plus two 2-second pauses. It returns "" when the network or server fails,
		// and null only when building the JSON throws.
		try {
			JSONObject ob = new JSONObject();
			final String ts = (System.currentTimeMillis() / 1000) + "";
			String tsMD5 = EncoderUtil.encodeByMD5(ts);
			final String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
			ob.put("mode", type);
			if (type == 0) {
				ob.put("account", name);
				ob.put("password", password);
			} else {
				ob.put("account", phone);
				ob.put("code", code);
				ob.put("code_sign", codeSign);
				ob.put("code_timeout", codeTimeout);
			}
			if (CallbackResultService.initResult != null) {
				ob.put("phone_login_cfg", CallbackResultService.initResult.getPhoneLoginCfg());
				ob.put("reg_auto_passwd_cfg", CallbackResultService.initResult.getRegAutoPwdCfg());
				ob.put("reg_ui_cfg", CallbackResultService.initResult.getRegUiCfg());
			}
			getCommonsdkParms(ob);
			// 参数中含密码等敏感信息，只记录模式
			Logger.d("login params: mode=" + type);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ct", "user");
			map.put("ac", "login");
			map.put("p", Encryption.encrypt(ob.toString(), key));
			map.put("ts", ts);
			String url = getUrl(map);
			Logger.d("login url: " + url);
			return readJsonData(doRequest(url, null));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	public void sendCode(int type, String phone, ApiCallback callBack) {
		// Requests an SMS code for phone; type is sent as "pos" unchanged, and the route uses only
		// ct=send_code without an "ac" value.
		try {
			JSONObject ob = new JSONObject();
			final String ts = (System.currentTimeMillis() / 1000) + "";
			String tsMD5 = EncoderUtil.encodeByMD5(ts);
			final String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
			ob.put("phone", phone);
			ob.put("pos", type);
			getCommonsdkParms(ob);
			Logger.d("send code params: " + ob.toString());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ct", "send_code");
			map.put("p", Encryption.encrypt(ob.toString(), key));
			map.put("ts", ts);
			String url = getUrl(map);
			Logger.d("send code url: " + url);
			runThread(url, null, callBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 绑定手机号
	public void bindPhone(String phone, String code, String code_sign, String code_timeout, ApiCallback callBack) {
		// Reads user_id from CallbackResultService.mSession, so saveData must have installed a
		// session. Without one the dereference throws inside this try, the broad catch prints it,
		// no request is sent and callBack is never called.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("user_id", CallbackResultService.mSession.sessionId);
			paramJson.put("phone", phone);
			paramJson.put("code", code);
			paramJson.put("code_sign", code_sign);
			paramJson.put("code_timeout", code_timeout);
			getCommonsdkParms(paramJson);
			final String ts = (System.currentTimeMillis() / 1000) + "";
			String tsMD5 = EncoderUtil.encodeByMD5(ts);
			// Derived exactly as in the other requests from the ts sent alongside p.
			String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ct", "user");
			map.put("ac", "bind_phone");
			map.put("ts", ts);
			map.put("p", p);
			String url = getUrl(map);
			Logger.d("bind_phone url = " + url);
			runThread(url, null, callBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addRealName(int type, String uid, String realName, String idNumber, ApiCallback callBack) {
		// Sends uid with the real-name fields as ac=real_name; type goes out as "pos" with no
		// check on its value.
		try {
			JSONObject ob = new JSONObject();
			final String ts = (System.currentTimeMillis() / 1000) + "";
			String tsMD5 = EncoderUtil.encodeByMD5(ts);
			final String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
			ob.put("user_id", uid);
			ob.put("real_name", realName);
			ob.put("id_number", idNumber);
			ob.put("pos", type);
			getCommonsdkParms(ob);
			Logger.d("add real name params: " + ob.toString());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ct", "user");
			map.put("ac", "real_name");
			map.put("p", Encryption.encrypt(ob.toString(), key));
			map.put("ts", ts);
			String url = getUrl(map);
			Logger.d("add real name url: " + url);
			runThread(url, null, callBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 发送统计日志
	public void sendMenuLog() {
		// Uploads the stored menu statistics synchronously. The GET runs on the calling thread and
		// can block for both attempts plus their pauses. The result is handed to dealLogSendResult
		// as type 3.
		try {
			JSONObject ob = new JSONObject();
			final String ts = (System.currentTimeMillis() / 1000) + "";
			String tsMD5 = EncoderUtil.encodeByMD5(ts);
			final String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
			// Falls back to user_id 0 when no one is logged in.
			ob.put("user_id", CallbackResultService.mSession != null ? CallbackResultService.mSession.sessionId : 0);
			Logger.d("send menu log request", "sendLog");
			String log = LogUtil.getMenuLog(mContext);
			// The statistics are put before the empty check; an empty log still returns here
			// without any request.
			ob.put("statistics", log);
			if (TextUtils.isEmpty(log)) {
				return;
			}
			getCommonsdkParms(ob);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ct", "log");
			map.put("ac", "menu_log");
			map.put("p", Encryption.encrypt(ob.toString(), key));
			map.put("ts", ts);
			String url = getLogUrl(map);
			Logger.d("send menu log url: " + url, "sendLog");
			InputStream is = doRequest(url);
			String result = readJsonData(is);
			// Type 3 makes dealLogSendResult clear the menu log when the server answers code "0".
			dealLogSendResult(3, result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 发送统计日志
	public void sendFloatViewLog() {
		// Same synchronous flow as sendMenuLog for the float-view statistics, reported back as
		// type 1.
		try {
			JSONObject ob = new JSONObject();
			final String ts = (System.currentTimeMillis() / 1000) + "";
			String tsMD5 = EncoderUtil.encodeByMD5(ts);
			final String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
			ob.put("user_id", CallbackResultService.mSession != null ? CallbackResultService.mSession.sessionId : 0);
			Logger.d("send float view log request", "sendLog");
			// firstSend tells the log builder whether a float-view upload has ever been
			// acknowledged; dealLogSendResult flips it after the first success.
			String log = LogUtil.generateFloatViewLog(firstSend, mContext);
			if (TextUtils.isEmpty(log)) {
				return;
			}
			ob.put("statistics", log);
			getCommonsdkParms(ob);
			Logger.d("send float view log params: " + ob.toString(), "sendLog");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ct", "log");
			map.put("ac", "buoy_log");
			map.put("p", Encryption.encrypt(ob.toString(), key));
			map.put("ts", ts);
			String url = getLogUrl(map);
			Logger.d("send float view log url: " + url, "sendLog");
			InputStream is = doRequest(url);
			String result = readJsonData(is);
			// Type 1 resets the float-view log and clears firstSend on code "0".
			dealLogSendResult(1, result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void sendLoginRegisterLog() {
		// Uploads the login and registration step statistics synchronously, always with user_id 0,
		// and adds the init config fields when they are known.
		try {
			JSONObject ob = new JSONObject();
			final String ts = (System.currentTimeMillis() / 1000) + "";
			String tsMD5 = EncoderUtil.encodeByMD5(ts);
			final String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
			Logger.d("send login register log request", "sendLog");
			ob.put("user_id", 0);
			String log = LogUtil.generateLoginRegisterLog(mContext);
			if (TextUtils.isEmpty(log)) {
				return;
			}
			ob.put("statistics", log);
			if (CallbackResultService.initResult != null) {
				ob.put("phone_login_cfg", CallbackResultService.initResult.getPhoneLoginCfg());
				ob.put("reg_auto_passwd_cfg", CallbackResultService.initResult.getRegAutoPwdCfg());
				ob.put("reg_ui_cfg", CallbackResultService.initResult.getRegUiCfg());
			}
			getCommonsdkParms(ob);
			Logger.d("send login register log params: " + ob.toString(), "sendLog");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ct", "log");
			map.put("ac", "reg_step_log");
			map.put("p", Encryption.encrypt(ob.toString(), key));
			map.put("ts", ts);
			String url = getLogUrl(map);
			Logger.d("send login register log url: " + url, "sendLog");
			InputStream is = doRequest(url);
			String result = readJsonData(is);
			// Type 2 resets the login-register log on code "0".
			dealLogSendResult(2, result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void sendNoticeLog(int type, String noticeId, String userId) {
		// Sends one notice event to the log server. Unlike the other log senders it goes through
		// runThread, so it is a POST and returns at once, and the null callback means the answer
		// is dropped.
		try {
			JSONObject ob = new JSONObject();
			final String ts = (System.currentTimeMillis() / 1000) + "";
			String tsMD5 = EncoderUtil.encodeByMD5(ts);
			final String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
			Logger.d("send notice log request", "sendLog");
			ob.put("user_id", userId);
			ob.put("notice_id", noticeId);
			ob.put("type", type);
			getCommonsdkParms(ob);
			Logger.d("send notice log params: " + ob.toString(), "sendLog");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ct", "log");
			map.put("ac", "notice_log");
			map.put("p", Encryption.encrypt(ob.toString(), key));
			map.put("ts", ts);
			String url = getLogUrl(map);
			Logger.d("send notice log url: " + url, "sendLog");
			runThread(url, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getUserInfo(String userId, ApiCallback callBack) {
		// Fetches the user record for userId through runThread; the raw, still encrypted answer
		// text goes to callBack.
		try {
			JSONObject ob = new JSONObject();
			final String ts = (System.currentTimeMillis() / 1000) + "";
			String tsMD5 = EncoderUtil.encodeByMD5(ts);
			final String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
			ob.put("user_id", userId);
			getCommonsdkParms(ob);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ct", "user");
			map.put("ac", "user_info");
			map.put("p", Encryption.encrypt(ob.toString(), key));
			map.put("ts", ts);
			String url = getUrl(map);
			Logger.d("getUserInfo url: " + url);
			runThread(url, null, callBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void chargeCheck(int amount, String user_id, ApiCallback callBack) {
		// Sends the user id and amount as charge_money through runThread; the amount is passed as
		// given without any range check here.
		try {
			JSONObject ob = new JSONObject();
			final String ts = (System.currentTimeMillis() / 1000) + "";
			String tsMD5 = EncoderUtil.encodeByMD5(ts);
			final String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
			ob.put("user_id", user_id);
			ob.put("charge_money", amount);
			getCommonsdkParms(ob);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ct", "user");
			map.put("ac", "charge_check");
			map.put("p", Encryption.encrypt(ob.toString(), key));
			map.put("ts", ts);
			String url = getUrl(map);
			Logger.d("charge_check url: " + url);
			runThread(url, null, callBack);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a user JSON with User.parseJson, copies it into a new Session tagged with the static
	 * gameId, makes it the current session and starts persisting it. A null json changes nothing;
	 * type 6 additionally sets autoLogin to 1.
	 */
	public void saveData(int type, String json) {
		if (json != null) {
			User user = User.parseJson(json);
			Session session = new Session();
			session.mobile = user.getPhone();
			session.email = user.getEmail();
			session.sessionId = user.getUid();
			session.sign = user.getSign();
			session.timestamp = user.getTimestamp();
			session.oldId = user.getOld_uid();
			session.userName = user.getName();
			session.password = user.getPassword();
			session.chargeLimit = user.getChargeLimit();
			session.realNameStatus = user.getRealNameStatus();
			session.loginRealNameCfg = user.getLoginRealNameCfg();
			session.riskTipsCfg = user.getRiskTipsCfg();
			session.chargeLimitViewCfg = user.getChargeLimitViewCfg();
			session.gmUrl = user.getGmUrl();
			session.age = user.getAge();
			session.gameId = gameId;
			if (type == 6) {

				session.autoLogin = 1;// 记录是否是一键登录时自动填充的帐号密码

			}
			// The in-memory session is replaced before syncSession runs, so readers see the new
			// user even while the disk writes are still pending.
			CallbackResultService.mSession = session;
			syncSession(session);
		}
	}

	/**
	 * Returns at once; the worker first writes the external-storage files, then updates
	 * UserDatabase.
	 */
	public void syncSession(final Session session) {
		// 本地缓存
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				UserDatabase mUserDatabase = UserDatabase.getInstance(mContext);
				saveUserDataSdcard(session);
				mUserDatabase.update(session);
			}
		});
	}

	/**
	 * Writes name, password and phone through UserFileUtil to two files: one in a folder named
	 * after the app package, one at a fixed path under Android/data. Nothing is written when
	 * external storage isn't mounted.
	 */
	private void saveUserDataSdcard(Session session) {
		UserInfo userInfo;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		} else {
			String sdPath = Environment.getExternalStorageDirectory() + File.separator + mContext.getPackageName()
					+ File.separator + "pb_user_info.properties";
			userInfo = new UserInfo(session.userName, session.password);
			userInfo.setPhone(session.mobile);
			UserFileUtil.getInstance(sdPath).saveUser(userInfo, mContext);
			sdPath = Environment.getExternalStorageDirectory() + "/Android/data/qianxi/" + "USER.DAT";
			UserFileUtil.getInstance(sdPath).saveUser(userInfo, mContext);
		}
	}

	/**
	 * Shows the image at url in imageView. A worker takes it from mapBitmaps or downloads it, and
	 * a Handler sets it. The Handler is built with the calling thread's Looper, so call from the
	 * main thread or another thread with a Looper. An empty url does nothing.
	 */
	public void getNetBitmap(final String url, final ImageView imageView) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final Handler bitHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// what 1 carries the freshly downloaded bitmap in the bundle; what 2 carries only
				// the URL, and the bitmap is read back from the cache.
				if (msg.what == 1) {
					Bitmap bitmap = (Bitmap) msg.getData().getParcelable("bitmap");
					ImageView img = (ImageView) msg.obj;
					img.setImageBitmap(bitmap);
				} else if (msg.what == 2) {
					String bitmapUtl = msg.getData().getString("url");
					ImageView img = (ImageView) msg.obj;
					if (mapBitmaps.containsKey(bitmapUtl)) {
						img.setImageBitmap(mapBitmaps.get(bitmapUtl));
					}
				}
			};
		};

		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				Message message = new Message();
				Bundle data = new Bundle();
				data.putString("url", url);
				// A cache hit sends what 2 and skips the download below.
				if (mapBitmaps != null && mapBitmaps.containsKey(url)) {
					bitmap = mapBitmaps.get(url);
					message.what = 2;
				}
				if (bitmap == null) { // 如果以前没有下载过，则开始下载
					// The synchronous getNetBitmap falls back to the pb_cat drawable after a
					// failed download. That fallback is the bitmap cached under this url, so later
					// calls for the same url reuse it without downloading again.
					bitmap = getNetBitmap(url);
					message.what = 1;
					data.putParcelable("bitmap", bitmap);
					mapBitmaps.put(url, bitmap);
				}
				if (bitmap != null) {
					message.setData(data);
					message.obj = imageView;
					bitHandler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * Builds a pressed-state image for imageView from two URLs. Two workers fetch or look up the
	 * default and click bitmaps independently. The handler keeps each one in its own field and
	 * sets a StateListDrawable from Utils once both are present. If either URL is empty, nothing
	 * is done.
	 */
	public void getNetBitmap(final String defaultUrl, final String clickUrl, final ImageView imageView) {
		if (TextUtils.isEmpty(defaultUrl) || TextUtils.isEmpty(clickUrl)) {
			return;
		}

		// The two fields live on this handler instance, so the first message only stores its
		// bitmap and the second one, in whichever order they arrive, completes the pair.
		final Handler bitHandler = new Handler() {
			Bitmap defaultBitmap;
			Bitmap clickBitmap;

			public void handleMessage(android.os.Message msg) {
				if (msg.what == 1) {
					defaultBitmap = (Bitmap) msg.getData().getParcelable("defaultBitmap");
				} else if (msg.what == 2) {
					String bitmapUtl = msg.getData().getString("defaultUrl");
					if (mapBitmaps.containsKey(bitmapUtl)) {
						defaultBitmap = mapBitmaps.get(bitmapUtl);
					}
				} else if (msg.what == 3) {
					clickBitmap = (Bitmap) msg.getData().getParcelable("clickBitmap");
				} else if (msg.what == 4) {
					String bitmapUtl = msg.getData().getString("clickUrl");
					if (mapBitmaps.containsKey(bitmapUtl)) {
						clickBitmap = mapBitmaps.get(bitmapUtl);
					}
				}
				// Checked after every message, so the drawable is set by whichever message fills
				// the second slot.
				if (defaultBitmap != null && clickBitmap != null) {
					ImageView img = (ImageView) msg.obj;
					img.setImageDrawable(Utils.getStateListDrawable(mContext, defaultBitmap, clickBitmap));
				}
			};
		};

		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				Message message = new Message();
				Bundle data = new Bundle();
				data.putString("defaultUrl", defaultUrl);
				// Cache hit sends what 2; a download below sends what 1 with the bitmap in the
				// bundle.
				if (mapBitmaps != null && mapBitmaps.containsKey(defaultUrl)) {
					bitmap = mapBitmaps.get(defaultUrl);
					message.what = 2;
				}
				if (bitmap == null) { // 如果以前没有下载过，则开始下载
					bitmap = getNetBitmap(defaultUrl);
					message.what = 1;
					data.putParcelable("defaultBitmap", bitmap);
					mapBitmaps.put(defaultUrl, bitmap);
				}
				if (bitmap != null) {
					message.setData(data);
					message.obj = imageView;
					bitHandler.sendMessage(message);
				}
			}
		});
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				Message message = new Message();
				Bundle data = new Bundle();
				data.putString("clickUrl", clickUrl);
				// The click image uses codes 4 for a cache hit and 3 for a download, so the
				// handler can tell it from the default image.
				if (mapBitmaps != null && mapBitmaps.containsKey(clickUrl)) {
					bitmap = mapBitmaps.get(clickUrl);
					message.what = 4;
				}
				if (bitmap == null) { // 如果以前没有下载过，则开始下载
					bitmap = getNetBitmap(clickUrl);
					message.what = 3;
					data.putParcelable("clickBitmap", bitmap);
					mapBitmaps.put(clickUrl, bitmap);
				}
				if (bitmap != null) {
					message.setData(data);
					message.obj = imageView;
					bitHandler.sendMessage(message);
				}
			}
		});
	}

	public Bitmap getNetBitmap(String url) {
		// Downloads and decodes one image on the calling thread with up to two GETs and no pause
		// between them. It returns on the first 200 answer. Otherwise it falls back to the app's
		// pb_cat drawable, and when getHttpClient gives null (no active network) the loop is
		// skipped entirely.
		HttpClient httpClient = getHttpClient(mContext);
		Bitmap bitmap = null;
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = null;
		// 无网络时httpClient为null，直接使用默认图片
		for (int i = 0; httpClient != null && i < 2; i++) {
			try {
				response = httpClient.execute(httpGet);
				final int status = response.getStatusLine().getStatusCode();
				Logger.d("status == " + status);
				if (status == HttpStatus.SC_OK) {
					InputStream in = response.getEntity().getContent();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				}
			} catch (ClientProtocolException e) {
				Logger.d(e.getMessage());
			} catch (IOException e) {
				Logger.d(e.getMessage());
			}
		}
		if (bitmap == null) {
			// The placeholder is looked up by name in the app's own drawable resources.
			bitmap = drawableToBitamp(mContext.getResources().getDrawable(
					mContext.getResources().getIdentifier("pb_cat", "drawable", mContext.getPackageName())));
		}
		return bitmap;
	}

	/**
	 * 把Drawable资源转化为Bitmap位图
	 */
	private Bitmap drawableToBitamp(Drawable drawable) {
		// The cast only holds for a BitmapDrawable; any other Drawable type throws
		// ClassCastException.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	/**
	 * Reads the stream line by line and joins the lines with no separator, so "{\n\"a\":1}"
	 * becomes "{\"a\":1}". A null stream or a read error gives "". The reader and the stream are
	 * closed in every case, so callers need not close what doRequest returned.
	 */
	protected String readJsonData(InputStream in) {
		if (in == null) {
			return "";
		}
		String line = null;
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Appends each map entry to the game-center base URL as key=value, "?" before the first and
	 * "&" before the rest, in HashMap order. For example, {ct=user, ac=login} gives base plus
	 * "?ct=user&ac=login" in some order; a null or empty value is written as "key=".
	 */
	protected String getUrl(HashMap<String, String> params) {
		String url = Constants.url(Constants.BASIC_GAMECENTER_URL);
		if (params != null) {
			Set<String> keys = params.keySet();
			Iterator<String> it = keys.iterator();
			StringBuffer sb = null;
			while (it.hasNext()) {
				String key = it.next();
				String value = params.get(key);
				// Values are appended as given, with no URL encoding.
				if (TextUtils.isEmpty(value)) {
					value = "";
				}
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			url += sb.toString();
		}
		return url;
	}

	/**
	 * Same building as getUrl but on the log server base URL; the log senders route through here.
	 */
	protected String getLogUrl(HashMap<String, String> params) {
		String url = Constants.url(Constants.LOG_SEND_URL);
		if (params != null) {
			Set<String> keys = params.keySet();
			Iterator<String> it = keys.iterator();
			StringBuffer sb = null;
			while (it.hasNext()) {
				String key = it.next();
				String value = params.get(key);
				if (TextUtils.isEmpty(value)) {
					value = "";
				}
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			url += sb.toString();
		}
		return url;
	}

	/**
	 * POSTs url with an optional body and returns the content stream of the first 200 answer,
	 * which the caller must read and close. It returns null when offline, when no client can be
	 * made, or when both attempts fail. The body is converted with the platform default charset.
	 */
	protected InputStream doRequest(String url, String body) {
		if (!isNetworkConnected(mContext)) {
			Logger.d("\u6ca1\u6709\u7f51\u7edc!");
			return null;
		}
		HttpClient client = getHttpClient(mContext);
		if (client == null) {
			return null;
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("content-type", "text/html");
		if (body != null) {
			try {
				HttpEntity entity = new ByteArrayEntity(body.getBytes());
				httpPost.setEntity(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		HttpResponse response = null;
		for (int i = 0; i < 2; i++) {
			try {
				response = client.execute(httpPost);
				final int status = response.getStatusLine().getStatusCode();
				Logger.d("status == " + status);
				// Any status other than 200 counts as a failed attempt and falls through to the
				// pause.
				if (status == HttpStatus.SC_OK) {
					return response.getEntity().getContent();
				}
			} catch (ClientProtocolException e) {
				Logger.d(e.getMessage());
			} catch (IOException e) {
				Logger.d(e.getMessage());
			}

			try {
				// The pause runs after the second failure as well, so a total failure costs at
				// least 4 seconds on top of the timeouts; an interrupt only shortens the sleep and
				// is otherwise ignored.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

		}
		return null;
	}

	/**
	 * GET twin of the POST doRequest with the same two attempts, pauses and null results, used by
	 * the synchronous log uploads and redDotUpdate.
	 */
	protected InputStream doRequest(String url) {
		if (!isNetworkConnected(mContext)) {
			Logger.d("\u6ca1\u6709\u7f51\u7edc!");
			return null;
		}
		HttpClient client = getHttpClient(mContext);
		if (client == null) {
			return null;
		}
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("content-type", "application/json");
		HttpResponse response = null;
		for (int i = 0; i < 2; i++) {
			try {
				response = client.execute(httpGet);
				final int status = response.getStatusLine().getStatusCode();
				Logger.d("status == " + status);
				if (status == HttpStatus.SC_OK) {
					return response.getEntity().getContent();
				}
			} catch (ClientProtocolException e) {
				Logger.d(e.getMessage());
			} catch (IOException e) {
				Logger.d(e.getMessage());
			}

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}
		return null;
	}

	/**
	 * Creates a new client on every call, null when there is no active network. For the three
	 * network names isCmwapType matches, it uses a fixed HTTP proxy with 15-second connect and
	 * read timeouts, a 100 KB socket buffer and redirects enabled. Otherwise it uses a default
	 * client with 10-second timeouts.
	 */
	private static HttpClient getHttpClient(Context ctx) {
		String typeName = getNetworkTypeName(ctx);
		if (typeName == null) {
			return null;
		}
		HttpClient httpClient = null;
		if (isCmwapType(ctx)) {
			HttpParams httpParams = new BasicHttpParams();// 设置代理服务器
			HttpConnectionParams.setConnectionTimeout(httpParams, 15 * 1000); // 设置连接超时

			HttpConnectionParams.setSoTimeout(httpParams, 15 * 1000); // 设置socket超时

			HttpConnectionParams.setSocketBufferSize(httpParams, 100 * 1024);
			HttpClientParams.setRedirecting(httpParams, true);

			// Route all traffic on those networks through this proxy host on port 80.
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			httpClient = new DefaultHttpClient(httpParams);
		} else {
			httpClient = new DefaultHttpClient();
			final HttpParams httpParams = httpClient.getParams();
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
		}
		return httpClient;
	}

	/**
	 * 判断网络状态
	 */
	public static boolean isNetworkConnected(Context context) {
		// A network that is still connecting counts as connected, so a request can start before
		// the link is fully up and then fail within its attempts.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	private static boolean isCmwapType(Context ctx) {
		// Returns true when the active network's extra info equals one of three names, ignoring
		// case; a null extra info gives false.
		ConnectivityManager mgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = mgr.getActiveNetworkInfo();
		String extraInfo = activeNetInfo.getExtraInfo();
		if (extraInfo == null) {
			return false;
		}
		if ("cmwap".equalsIgnoreCase(extraInfo) || "3gwap".equalsIgnoreCase(extraInfo)
				|| "uniwap".equalsIgnoreCase(extraInfo)) {
			return true;
		}
		return false;
	}

	public static String getNetworkTypeName(Context ctx) {
		// Returns the active network's extra info when non-empty, otherwise its type name; null
		// only when there is no active network, which getHttpClient treats as offline.
		ConnectivityManager mgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = mgr.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return null;
		}
		String name = activeNetInfo.getExtraInfo();
		if (name != null && name.length() > 0) {
			return name;
		}
		return activeNetInfo.getTypeName();
	}

	// 开线程请求
	public void runThread(final String url, final String body, final ApiCallback callBack) {
		// Without a network, callBack gets "" at once on the calling thread and nothing is queued.
		// Otherwise a worker runs the POST doRequest(url, body) and hands the text, or "" on
		// failure, to a Handler on the caller's Looper. callBack always gets a non-null string; a
		// null callBack just drops the answer.
		if (!isNetworkConnected(mContext)) {
			if(callBack != null){
				callBack.onFinish("");
			}
			return;
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (callBack != null) {
					callBack.onFinish((String) msg.obj);
				}
			}
		};

		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String result = readJsonData(doRequest(url, body));
				if (TextUtils.isEmpty(result)) {
					result = "";
				}
				Logger.d("response result:" + result);

				Message message = new Message();
				message.obj = result;
				handler.sendMessage(message);
			}
		});
	}

	// 解析返回的sdk json数据
	public String decryptResponseResult(String result) throws JSONException {
		// Expects {"data":{"d":ciphertext,"ts":seconds}} and rebuilds the key from that ts the
		// same way requests derive theirs from their own ts. A missing "data", "d" or "ts" throws
		// JSONException to the caller.
		JSONObject object = new JSONObject(result);
		JSONObject data = object.getJSONObject("data");
		String p = data.getString("d");
		String ts = data.getString("ts");
		String tsMD5 = EncoderUtil.encodeByMD5(ts);
		String key = StrUtil.getEvenStr(tsMD5 + tsMD5);
		String decryptResult = Encryption.decrypt(p, key);
		Logger.d("decrypt result: " + decryptResult);
		return decryptResult;
	}

	/**
	 * 处理日志发送返回的结果
	 */
	private void dealLogSendResult(int type, String result) {
		// Clears a local log only when the server answers code "0": type 1 is the float-view log,
		// 2 the login-register log, 3 the menu log. Any other code, an empty answer or unparsable
		// JSON leaves it in place. getString also turns a numeric 0 into "0", so both forms match.
		if (TextUtils.isEmpty(result)) {
			return;
		}

		try {
			Logger.d(result, "sendLog");
			JSONObject obj = new JSONObject(result);
			String code = obj.getString("code");
			if ("0".equals(code)) {
				if (type == 1) {
					LogUtil.resetFloatViewLog(mContext);
					// Cleared only here, so the float-view log keeps being built in first-send
					// form until one upload succeeds.
					firstSend = false;
				} else if (type == 2) {
					LogUtil.resetLoginRegisterLog(mContext);
				} else if (type == 3) {
					LogUtil.resetMenulog(mContext);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes the same {"data":{"d","ts"}} answer as decryptResponseResult but never throws. It
	 * returns null when "data" is missing or parsing fails. Because the return sits in finally, it
	 * also swallows any unchecked exception from decrypt and still returns the current result.
	 */
	public String parseJsonData(String json) {
		String result = null;
		try {
			JSONObject resultJson = new JSONObject(json);
			if (resultJson.has("data")) {
				String result_d = resultJson.getJSONObject("data").getString("d");
				String result_ts = resultJson.getJSONObject("data").getString("ts");
				String tsMD5 = EncoderUtil.encodeByMD5(result_ts);
				String decryptkey = StrUtil.getEvenStr(tsMD5 + tsMD5);
				result = Encryption.decrypt(result_d, decryptkey);
				Logger.d("parseJsonData = " + result + "");

			}
		} catch (JSONException e) {
			Logger.d("parseJsonData exception ");
			e.printStackTrace();
		} finally {
			return result;
		}
	}

}
