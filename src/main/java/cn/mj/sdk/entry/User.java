/*
 * Holds a logged-in account's data. parseJson builds a User from a JSON reply; the remaining
 * members are getters, setters and a few public profile fields. parseJson fills fifteen fields,
 * and sets age only when the key is present. Every other field, such as token, mobile or the
 * device fields, stays null until its setter is called.
 */
package cn.mj.sdk.entry;

import cn.mj.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    private String uid;
    private String old_uid;
    private String name;
    private String phone;
    private String timestamp;
    private String sign;
    /**
     * These status and device details are never read by parseJson; only their setters give them
     * values.
     */
    private String activateFlag;
    private String statusCode;
    private String phonetype;
    private String operators;
    private String net;
    private String sysversion;
    private String ishasSD;
    private String screen;
    private String newpassword;
    private String id;
    private String password;
    private String initFromid;
    private String dateline;
    private String email;
    private String score;
    private String isview;
    private String type;
    private String weiboId;
    private String token;
    private String secret;
    private String status;
    private String mobile;
    private String isauto;
    private int realNameStatus; // 实名认证状态
    private int loginRealNameCfg; // 登录验证实名认证开关
    private int chargeLimitViewCfg;//限制充值界面开关
    private int chargeLimit;  //充值额度

    /**
     * Kept as the raw JSONObject from risk_tips_cfg; callers read its keys themselves.
     */
    private JSONObject riskTipsCfg; // 风险弹框提示
    private String gmUrl;

    /**
     * Stays 0 when the reply has no age key.
     */
    private int age;

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public JSONObject getRiskTipsCfg() {
        return riskTipsCfg;
    }

    public void setRiskTipsCfg(JSONObject riskTipsCfg) {
        this.riskTipsCfg = riskTipsCfg;
    }

    public int getChargeLimit() {
        return chargeLimit;
    }

    public void setChargeLimit(int chargeLimit) {
        this.chargeLimit = chargeLimit;
    }

    public int getLoginRealNameCfg() {
        return loginRealNameCfg;
    }

    public void setLoginRealNameCfg(int loginRealNameCfg) {
        this.loginRealNameCfg = loginRealNameCfg;
    }

    public String getActivateFlag() {
        return activateFlag;
    }

    public void setActivateFlag(String activateFlag) {
        this.activateFlag = activateFlag;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getSysversion() {
        return sysversion;
    }

    public void setSysversion(String sysversion) {
        this.sysversion = sysversion;
    }

    public String getIshasSD() {
        return ishasSD;
    }

    public void setIshasSD(String ishasSD) {
        this.ishasSD = ishasSD;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getInitFromid() {
        return initFromid;
    }

    public void setInitFromid(String initFromid) {
        this.initFromid = initFromid;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIsview() {
        return isview;
    }

    public void setIsview(String isview) {
        this.isview = isview;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsauto() {
        return isauto;
    }

    public void setIsauto(String isauto) {
        this.isauto = isauto;
    }

    // 性别
    public String gender;
    // 职业
    public String job;
    // 生日
    public String birthday;
    // 省份
    public String province;
    // 地市
    public String city;

    public String getUid() {
        // Every read writes the uid to the debug log.
        Logger.d("getUid ===" + uid);
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOld_uid() {
        return old_uid;
    }

    public void setOld_uid(String old_uid) {
        this.old_uid = old_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Any absent or mistyped required key throws a JSONException. It is caught, so the method
     * returns null rather than a partly filled User; age is the only key allowed to be missing.
     */
    public static User parseJson(String json) {
        User user = new User();

        try {
            JSONObject data = new JSONObject(json);
            // The reply keys differ from the field names: user_id maps to uid and old_id maps to
            // old_uid.
            user.setUid(data.getString("user_id"));
            user.setOld_uid(data.getString("old_id"));
            user.setTimestamp(data.getString("timestamp"));
            user.setSign(data.getString("sign"));
            user.setName(data.getString("name"));
            user.setPassword(data.getString("password"));
            user.setPhone(data.getString("phone"));
            user.setEmail(data.getString("email"));
            // These four settings must be numbers or numeric strings; any other value fails the
            // whole parse.
            user.setRealNameStatus(data.getInt("real_name_status"));
            user.setChargeLimit(data.getInt("charge_limit"));
            user.setLoginRealNameCfg(data.getInt("login_real_name_cfg"));
            // risk_tips_cfg must be a nested JSON object; a plain string there fails the parse.
            user.setRiskTipsCfg(data.getJSONObject("risk_tips_cfg"));
            user.setChargeLimitViewCfg(data.getInt("charge_limit_view_cfg"));
            user.setGmUrl(data.getString("gm_url"));
            if (data.has("age")) {
                user.setAge(data.getInt("age"));
            }

            return user;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getChargeLimitViewCfg() {
        return chargeLimitViewCfg;
    }

    public void setChargeLimitViewCfg(int chargeLimitViewCfg) {
        this.chargeLimitViewCfg = chargeLimitViewCfg;
    }

    public String getGmUrl() {
        return gmUrl;
    }

    public void setGmUrl(String gmUrl) {
        this.gmUrl = gmUrl;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
