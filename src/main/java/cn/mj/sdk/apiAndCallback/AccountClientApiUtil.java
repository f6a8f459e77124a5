/*
 * Builds and sends encrypted requests to the account and game-center endpoints. Each request
 * method puts its fields into a JSONObject, adds the shared SDK fields with getCommonsdkParms,
 * encrypts the JSON with a key derived from the current Unix second, and passes ct, an optional
 * ac, ts and p to getUrl and doRequest. The body read by readJsonData is either returned as read
 * or, for the list-style calls, decrypted by parseJsonData from its data.d and data.ts fields.
 * Most user calls send the static uid, which only getInstance refreshes from the session, so the
 * instance should be fetched after login. Every request method returns null on a null stream or on
 * any exception.
 */
package cn.mj.sdk.apiAndCallback;

import android.content.Context;

import cn.mj.sdk.CallbackResultService;
import cn.mj.sdk.util.EncoderUtil;
import cn.mj.sdk.util.Encryption;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.StrUtil;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号中心接口
 */
public class AccountClientApiUtil extends ClientApiUtil {

	/**
	 * Process-wide instance created once by getInstance with the first Context passed to it; the
	 * Context of later calls is not used.
	 */
	static AccountClientApiUtil accountClientApiUtil;
	/**
	 * Session id copied by getInstance and sent as user_id by most methods; it stays null until
	 * getInstance runs while a session exists, and keeps its previous value whenever getInstance
	 * finds no session.
	 */
	private static String uid;
	/**
	 * Public, so instances can also be made directly; they still share the static uid, which only
	 * getInstance sets.
	 */
	public AccountClientApiUtil(Context context) {
		super(context);
		mContext = context;

	}

	public static AccountClientApiUtil getInstance(Context context) {
		if(accountClientApiUtil==null) {
			accountClientApiUtil = new AccountClientApiUtil(context);
		}
		// Checked on every call, so fetching the instance again after login or an account switch
		// updates user_id for all later requests; a null session leaves uid unchanged.
		if(CallbackResultService.mSession!=null){
			uid = CallbackResultService.mSession.sessionId;
		}
		
		return accountClientApiUtil;
	}


	/**
	 * 发送验证码
	 */
	public String sendCode(String phone, int pos){
		// Sends only phone, pos and the common fields, with no user_id, so it does not depend on
		// uid; the request carries ct=send_code and no ac.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("phone", phone);
			paramJson.put("pos", pos);

			// The common fields must be added before toString below, because only what is in the
			// object at serialization time is encrypted and sent.
			getCommonsdkParms(paramJson);

			// Unix time in whole seconds as a decimal string, e.g. 1234567 ms gives "1234"; this
			// same string is sent in plain as ts and is the only input to the key derivation
			// below.
			String time = System.currentTimeMillis()/1000+"";
			// The key is the MD5 of ts concatenated with itself, then passed through
			// StrUtil.getEvenStr; parseJsonData builds its decryption key the same way from the
			// response's ts.
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			// All parameters travel inside the encrypted p; the map given to getUrl holds only the
			// routing values, ts and p.
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct","send_code");

			map.put("ts", time);
			map.put("p", p);


			String url = getUrl(map);
			Logger.d("send_code url = "+url);
			// doRequest is given null as its second argument; a null stream ends the call with
			// null instead of reaching readJsonData.
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			// Returned as read, without parseJsonData, unlike getTweet, getGongLue, getGifts and
			// loginDevice.
			String result = readJsonData(in);
			Logger.d("send_code result = "+ result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 绑定手机
	 */
	public String bindPhone(String phone, String code,String code_sign,String code_timeout){
		// user_id comes from uid; if it is null, Android's JSONObject.put removes the key, so the
		// request goes out with no user_id rather than a null one.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("user_id", uid);
			paramJson.put("phone", phone);
			paramJson.put("code", code);
			// code_sign and code_timeout are passed through as strings exactly as the caller
			// supplies them.
			paramJson.put("code_sign", code_sign);
			paramJson.put("code_timeout", code_timeout);

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "user");
			map.put("ac", "bind_phone");
			map.put("ts", time);
			map.put("p", p);
			String url = getUrl(map);
			Logger.d("bind_phone url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("bind_phone result = "+ result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}



	/**
	 * 解绑手机
	 */
	public String unbindPhone(String phone,String code, String code_sign, String code_timeout){
		// Same fields and flow as bindPhone; only ac differs (unbind_phone).
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("user_id", uid);
			paramJson.put("phone", phone);
			paramJson.put("code", code);
			paramJson.put("code_sign", code_sign);
			paramJson.put("code_timeout", code_timeout);

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "user");
			map.put("ac", "unbind_phone");

			map.put("ts", time);
			map.put("p", p);
			String url = getUrl(map);
			Logger.d("unbindPhone url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("unbindPhone result = "+ result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 绑定邮箱
	 */
	public String bindMail(String email){
		// Sends only user_id, email and the common fields; no verification code is included,
		// unlike the phone binding calls.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("user_id", uid);
			paramJson.put("email", email);

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "user");
			map.put("ac", "bind_mail");
			map.put("ts", time);
			map.put("p", p);

			String url = getUrl(map);
			Logger.d("bind_mail url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("bind_mail result = "+ result);
			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解绑邮箱
	 */
	public String unbindMail(){
		// Encrypts only user_id plus the common fields.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("user_id", uid);
			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "user");
			map.put("ac", "unbind_mail");
			map.put("ts", time);
			map.put("p", p);

			String url = getUrl(map);
			Logger.d("unbind_mail url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("unbind_mail result = "+ result);
			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改密码
	 */
	public String updatePassword(int mode, String new_password, String old_password,
								 String code, String code_sign, String code_timeout){
		// mode picks the fields: 0 sends new_password and old_password, 1 sends new_password with
		// code, code_sign and code_timeout, and any other value sends only user_id and mode.
		// Arguments the chosen mode does not use are ignored.
		JSONObject paramJson = new JSONObject();
		try {

			paramJson.put("user_id", uid);
			paramJson.put("mode", mode);

			if(mode == 0){//原密码
				paramJson.put("new_password", new_password);
				paramJson.put("old_password", old_password);
			}else if(mode == 1){ //验证码

				paramJson.put("new_password", new_password);
				paramJson.put("code", code);
				paramJson.put("code_sign", code_sign);
				paramJson.put("code_timeout", code_timeout);

			}

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "user");
			map.put("ac", "password");
			map.put("ts", time);
			map.put("p", p);

			String url = getUrl(map);
			Logger.d("updatePassword url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("updatePassword result = "+ result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 充值额度
	 */
	public String chargeLimit(int count){
		// count is sent as a JSON number under ct=user, ac=charge_limit; getChargeLimit uses the
		// same ac but ct=cfg.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("user_id", uid);
			paramJson.put("count", count);
			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "user");
			map.put("ac", "charge_limit");

			map.put("ts", time);
			map.put("p", p);


			String url = getUrl(map);
			Logger.d("charge_limit url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("charge_limit result = "+ result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 实名认证
	 */
	public String realName(String real_name, String id_number, int pos){
		// The name and ID number go only into the encrypted p, never into the plain URL map; pos
		// is sent as a JSON number.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("user_id", uid);
			paramJson.put("real_name", real_name);
			paramJson.put("id_number", id_number);
			paramJson.put("pos", pos);

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "user");

			map.put("ac", "real_name");
			map.put("ts", time);
			map.put("p", p);

			String url = getUrl(map);
			Logger.d("real_name url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("real_name result = "+ result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 充值效验
	 */
	public String chargeCheck(){
		// Encrypts only user_id plus the common fields; the raw response is returned.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("user_id", uid);

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "user");

			map.put("ac", "charge_check");
			map.put("ts", time);
			map.put("p", p);

			String url = getUrl(map);
			Logger.d("charge_check url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("charge_check result = "+ result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 	获得用户信息
	 */
	public String userInfo(){
		// Same shape as chargeCheck with ac=user_info; the body is not passed through
		// parseJsonData.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("user_id", uid);

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "user");

			map.put("ac", "user_info");
			map.put("ts", time);
			map.put("p", p);

			String url = getUrl(map);
			Logger.d("user_info url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("user_info result = "+ result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 	更新基础信息
	 */
	public String updateInfo(String province, String city, String birthday, String sex, String occupation){
		// Each of the five profile strings is sent as given; a null argument removes that key
		// under JSONObject.put, so it is left out rather than sent empty.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("user_id", uid);

			paramJson.put("province", province);
			paramJson.put("city", city);
			paramJson.put("birthday", birthday);
			paramJson.put("sex", sex);
			paramJson.put("occupation", occupation);

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "user");

			map.put("ac", "update_info");
			map.put("ts", time);
			map.put("p", p);

			String url = getUrl(map);
			Logger.d("update_info url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("update_info result = "+ result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 	地区
	 */
	public String getZone(){
		// Sends no user_id, only the common fields, under ct=cfg, ac=zone.
		JSONObject paramJson = new JSONObject();
		try {

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "cfg");
			map.put("ac", "zone");
			map.put("ts", time);
			map.put("p", p);

			String url = getUrl(map);
			Logger.d("zone url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("zone result = "+ result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 	职业
	 */
	public String getOccupation(){
		// Like getZone, with no user_id, under ac=occupation.
		JSONObject paramJson = new JSONObject();
		try {

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "cfg");
			map.put("ac", "occupation");
			map.put("ts", time);
			map.put("p", p);


			String url = getUrl(map);
			Logger.d("occupation url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("occupation result = "+ result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 	充值额度列表
	 */
	public String getChargeLimit(){
		// Unlike getZone and getOccupation, this cfg call includes user_id.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("user_id", uid);

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "cfg");
			map.put("ac", "charge_limit");
			map.put("ts", time);
			map.put("p", p);


			String url = getUrl(map);
			Logger.d("get_charge_limit url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("get_charge_limit result = "+ result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}



	/**
	 * 动态
	 */
	public String getTweet(int page){
		// Reads the session id directly instead of uid; when CallbackResultService.mSession is
		// null, the NullPointerException thrown on the next line is caught below and null is
		// returned.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("page", page);
			paramJson.put("user_id", CallbackResultService.mSession.sessionId);

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);
			HashMap<String,String> map = new HashMap<>();

			map.put("ct", "tweet");
			map.put("ts", time);
			map.put("p", p);

			String url = getUrl(map);
			Logger.d("tweet url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("tweet result = "+ result);

			// The caller gets the decrypted data string, or null when the body has no data field
			// or cannot be parsed.
			return parseJsonData(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 攻略
	 */
	public String getGongLue(int page,int type){
		// Same flow as getTweet, with an extra type field and ct=gonglue.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("page", page);
			paramJson.put("type", type);
			paramJson.put("user_id", CallbackResultService.mSession.sessionId);

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);
			HashMap<String,String> map = new HashMap<>();

			map.put("ct", "gonglue");
			map.put("ts", time);
			map.put("p", p);

			String url = getUrl(map);
			Logger.d("gonglue url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("gonglue result = "+ result);

			return parseJsonData(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	
	/**
	 * 	礼包列表
	 */
	public String getGifts(){
		// No user_id is sent; the decrypted result comes back through parseJsonData.
		JSONObject paramJson = new JSONObject();
		try {			
			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);
			HashMap<String,String> map = new HashMap<>();
			
			map.put("ct", "package");
			map.put("ts", time);
			map.put("p", p);
			
			String url = getUrl(map);
			Logger.d("package url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("package result = "+ result);

			return parseJsonData(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 领取礼包
	 */
	public String getGift(String package_id){
		JSONObject paramJson = new JSONObject();
		try {
			// The common fields are added before package_id and user_id here, while the other
			// methods add them after their own fields.
			getCommonsdkParms(paramJson);
			paramJson.put("package_id", package_id);
			paramJson.put("user_id", uid);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "package");
			map.put("ac", "receive");
			map.put("ts", time);
			map.put("p", p);
			
			String url = getUrl(map);
			Logger.d("package receive url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("package receive result = "+ result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 登录设备
	 */
	public String loginDevice(){
		// Sends user_id from uid, and, unlike the other ct=user calls, returns the body decrypted
		// by parseJsonData.
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("user_id", uid);

			getCommonsdkParms(paramJson);

			String time = System.currentTimeMillis()/1000+"";
			String tsMD5 = EncoderUtil.encodeByMD5(time);
			String key = StrUtil.getEvenStr(tsMD5+tsMD5);
			String p = Encryption.encrypt(paramJson.toString(), key);

			HashMap<String,String> map = new HashMap<>();
			map.put("ct", "user");

			map.put("ac", "login_device");
			map.put("ts", time);
			map.put("p", p);
			
			String url = getUrl(map);
			Logger.d("login_device url = "+url);
			InputStream in = doRequest(url, null);
			if(in == null) return null;

			String result = readJsonData(in);
			Logger.d("login_device result = "+ result);

			return parseJsonData(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
    /**
     * ts解密
     */
    @Override
    public String parseJsonData(String jsondataStr){
      // Expects a body shaped like {"data":{"d":...,"ts":...}}; null stays the result when there
      // is no data key.
      String json_data = null;
      try {
        JSONObject json = new JSONObject(jsondataStr);
        if(json.has("data")){
          // getJSONObject and getString throw JSONException when data is not an object or when d
          // or ts is missing; it is caught below and null is returned.
          String result_d = json.getJSONObject("data").getString("d");
          String result_ts = json.getJSONObject("data").getString("ts");
          // The key is built exactly like the request key, but from the ts sent in the response
          // rather than the local clock.
          String tsMD5 = EncoderUtil.encodeByMD5(result_ts);
          String decryptkey = StrUtil.getEvenStr(tsMD5+tsMD5);
          json_data = Encryption.decrypt(result_d, decryptkey);
          Logger.d("parseJsonData = " + json_data + "");
        }

      } catch (JSONException e) {
        Logger.d("parseJsonData exception ");
        e.printStackTrace();
      }catch (Throwable e){
        e.printStackTrace();
      }
      return json_data;
    }
}
