/*
 * Bundles a user's login data as public, mutable fields that callers set and read directly.
 */
package cn.mj.sdk.entry;

import org.json.JSONObject;

// Login state of the current user, kept in CallbackResultService.mSession and stored by UserDatabase.
public class Session {
    public String sessionId;
    public String oldId;
    public String userName;
    public String password;
    public String mobile;
    public String email;
    public String sign;
    public String timestamp;
    public String gmUrl;
    public String gameId;
    public String newPassword;
    public int chargeLimit;
    public int realNameStatus;
    public int loginRealNameCfg;
    public int chargeLimitViewCfg;
    public int age;
    public int autoLogin;
    public int attentionHavePrizeStatus;
    /**
     * Stored as JSON text in the database and parsed back on load.
     */
    public JSONObject riskTipsCfg;
}
