/*
 * Turns the init response text into an InitResult. parseJson reads the outer code. On code 0 it
 * decrypts data.d with a key derived from data.ts, then copies the decrypted JSON's settings,
 * optional notices, float menus, float ad and pay_cfg block into the fields. On a non-zero code
 * only the code and a message are filled. Callers read the private fields through getters and the
 * four public fields directly; those public fields stay null or 0 unless pay_cfg was present.
 */
package cn.mj.sdk.entry;

import android.text.TextUtils;

import cn.mj.sdk.util.EncoderUtil;
import cn.mj.sdk.util.Encryption;
import cn.mj.sdk.util.Logger;
import cn.mj.sdk.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitResult {
    /**
     * Integer switches copied as-is from the decrypted payload; nothing in this class gives
     * meaning to their values.
     */
    private int phoneLoginCfg;
    private int regAutoPwdCfg;
    private int regUiCfg;
    private String agreementUrl;
    private String policyUrl;
    private String helpUrl;
    private String forgetUrl;
    private String wxAppName;
    private String wxCode;
    /**
     * Outer response code; 0 selects the decrypt-and-parse path in parseJson, any other value
     * selects the message path.
     */
    private int code;
    /**
     * Set only when code is non-zero, so it stays null on a successful parse.
     */
    private String message;
    private InitNotice initNotice;
    private LoginNotice loginNotice;
    private List<FloatMenu> floatMenus;
    private FloatAd floatAd;

    /**
     * Created only when pay_cfg is present and non-empty; its version fields are filled only when
     * needUpdate is true.
     */
    public UpdateInfo updateInfo;
    public String prompt;
    /**
     * Raw JSON array text of pay_cfg.list, kept as a string for whoever parses the entries later.
     */
    public String channelMessages;
    /**
     * Read with optInt, so a missing use_sft leaves 0 instead of failing the parse.
     */
    public int userSft;

    public InitNotice getInitNotice() {
        return initNotice;
    }

    public void setInitNotice(InitNotice initNotice) {
        this.initNotice = initNotice;
    }

    public LoginNotice getLoginNotice() {
        return loginNotice;
    }

    public void setLoginNotice(LoginNotice loginNotice) {
        this.loginNotice = loginNotice;
    }

    public List<FloatMenu> getFloatMenus() {
        return floatMenus;
    }

    public void setFloatMenus(List<FloatMenu> floatMenus) {
        this.floatMenus = floatMenus;
    }

    public int getPhoneLoginCfg() {
        return phoneLoginCfg;
    }

    public void setPhoneLoginCfg(int phoneLoginCfg) {
        this.phoneLoginCfg = phoneLoginCfg;
    }

    public int getRegAutoPwdCfg() {
        return regAutoPwdCfg;
    }

    public void setRegAutoPwdCfg(int regAutoPwdCfg) {
        this.regAutoPwdCfg = regAutoPwdCfg;
    }

    public int getRegUiCfg() {
        return regUiCfg;
    }

    public void setRegUiCfg(int regUiCfg) {
        this.regUiCfg = regUiCfg;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public String getWxAppName() {
        return wxAppName;
    }

    public void setWxAppName(String wxAppName) {
        this.wxAppName = wxAppName;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public FloatAd getFloatAd() {
        return floatAd;
    }

    public void setFloatAd(FloatAd floatAd) {
        this.floatAd = floatAd;
    }

    /**
     * Returns null for null or empty input and for any exception while parsing, including any
     * missing required key, so the success path yields either a fully filled object or null. A
     * non-zero code still gives a non-null result carrying the code and a message.
     */
    public static InitResult parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        InitResult result = null;
        try {
            JSONObject answer = new JSONObject(json);
            result = new InitResult();
            // A missing or non-numeric code throws, and the whole call returns null.
            result.setCode(answer.getInt("code"));
            if (result.getCode() == 0) {
                JSONObject data = answer.getJSONObject("data");
                // Both d and ts are required; the key depends only on ts, so decryption works only
                // if d was encrypted under the key derived from this same ts.
                String encrypted = data.getString("d");
                String timestamp = data.getString("ts");
                String tsMD5 = EncoderUtil.encodeByMD5(timestamp);
                // key is built from the even characters of the doubled timestamp MD5
                String key = StrUtil.getEvenStr(tsMD5 + tsMD5);


                // If decryption yields text that is not JSON, the next line throws and the result
                // becomes null.
                String decryptResult = Encryption.decrypt(encrypted, key);
                Logger.d("init decrypt result:" + decryptResult);
                JSONObject decrptObject = new JSONObject(decryptResult);

                // These nine keys are required. getInt and getString throw when a key is absent,
                // so one missing setting discards the whole result rather than leaving a single
                // field unset.
                result.setPhoneLoginCfg(decrptObject.getInt("phone_login_cfg"));
                result.setRegAutoPwdCfg(decrptObject.getInt("reg_auto_passwd_cfg"));
                result.setRegUiCfg(decrptObject.getInt("reg_ui_cfg"));
                result.setAgreementUrl(decrptObject.getString("xieyi_url"));
                result.setPolicyUrl(decrptObject.getString("zhengce_url"));
                result.setHelpUrl(decrptObject.getString("help_url"));
                result.setForgetUrl(decrptObject.getString("forget_url"));
                result.setWxAppName(decrptObject.getString("wx_app_name"));
                result.setWxCode(decrptObject.getString("wx_code"));
                // 公告、悬浮菜单和广告, 有则读取
                if (decrptObject.has("init_notice")) {
                    result.setInitNotice(InitNotice.parseJson(decrptObject.getJSONObject("init_notice")));
                }
                if (decrptObject.has("login_notice")) {
                    result.setLoginNotice(LoginNotice.parseJson(decrptObject.getJSONObject("login_notice")));
                }
                // Menus keep array order; an empty array gives an empty list, while an absent key
                // leaves floatMenus null.
                if (decrptObject.has("float_menu")) {
                    JSONArray menus = decrptObject.getJSONArray("float_menu");
                    List<FloatMenu> floatMenus = new ArrayList<FloatMenu>();
                    for (int i = 0; i < menus.length(); i++) {
                        floatMenus.add(FloatMenu.parseJson(menus.getJSONObject(i)));
                    }
                    result.setFloatMenus(floatMenus);
                }
                // Once float_ad exists, both url and image are required; either one missing fails
                // the whole parse.
                if (decrptObject.has("float_ad")) {
                    result.setFloatAd(new FloatAd());
                    result.getFloatAd().setMenuAdUrl(decrptObject.getJSONObject("float_ad").getString("url"));
                    result.getFloatAd().setMenuAdImageUrl(decrptObject.getJSONObject("float_ad").getString("image"));
                }


                // pay_cfg must exist and have non-empty string form; inside it, pay_mod.state,
                // prompt and list are then required, while use_sft is optional.
                if (decrptObject.has("pay_cfg") && !TextUtils.isEmpty(decrptObject.getString("pay_cfg"))) {
                    result.updateInfo = new UpdateInfo();
                    // needUpdate gates the five version fields below; when it is false they keep
                    // their defaults, null or 0.
                    result.updateInfo.needUpdate = decrptObject.getJSONObject("pay_cfg").getJSONObject("pay_mod").getBoolean("state");
                    Logger.d("pay_cfg:" + decrptObject.getJSONObject("pay_cfg").toString());
                    Logger.d("result.updateInfo.needUpdate:" + result.updateInfo.needUpdate);
                    if (result.updateInfo.needUpdate) {
                        result.updateInfo.code = decrptObject.getJSONObject("pay_cfg").getJSONObject("pay_mod").getInt("version");
                        result.updateInfo.updateUrl = decrptObject.getJSONObject("pay_cfg").getJSONObject("pay_mod").getString("update_url");
                        result.updateInfo.updateContent = decrptObject.getJSONObject("pay_cfg").getJSONObject("pay_mod").getString("content");
                        result.updateInfo.updateVersionName = decrptObject.getJSONObject("pay_cfg").getJSONObject("pay_mod").getString("version_name");
                        result.updateInfo.fileName = decrptObject.getJSONObject("pay_cfg").getJSONObject("pay_mod").getString("file_name");
                    }
                    result.prompt = decrptObject.getJSONObject("pay_cfg").getString("prompt");
                    result.userSft = decrptObject.getJSONObject("pay_cfg").optInt("use_sft");
                    result.channelMessages = decrptObject.getJSONObject("pay_cfg").getJSONArray("list").toString();
                }
            } else {
                // Re-parses the original text to pull data.message. Any failure here, such as no
                // data object, is caught locally, so the result keeps its code and gets a fixed
                // fallback message instead of becoming null.
                try {
                    JSONObject ob = new JSONObject(json);
                    result.setMessage(ob.getJSONObject("data").getString("message"));
                } catch (Exception e) {
                    result.setMessage("游戏缺少配置信息，请联系示例平台运营配置！~");
                }

            }
        } catch (JSONException e) {
            // A JSONException is printed and the result discarded; any other exception, such as a
            // failure inside decryption, also discards it but prints nothing.
            e.printStackTrace();
            result = null;
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getForgetUrl() {
        return forgetUrl;
    }

    public void setForgetUrl(String forgetUrl) {
        this.forgetUrl = forgetUrl;
    }

    @Override
    public String toString() {
        return "InitResult [initNotice=" + initNotice + ", loginNotice=" + loginNotice + ", floatMenus=" + floatMenus + ", floatAd=" + floatAd + ", phoneLoginCfg=" + phoneLoginCfg + ", regAutoPwdCfg=" + regAutoPwdCfg + ", regUiCfg=" + regUiCfg + ", agreementUrl=" + agreementUrl + ", helpUrl=" + helpUrl + ", forgetUrl=" + forgetUrl + ", wxAppName=" + wxAppName + ", wxCode=" + wxCode + ", code=" + code + ", message=" + message + ", updateInfo=" + updateInfo + ", prompt=" + prompt + ", channelMessages=" + channelMessages + ", policyUrl=" + policyUrl + ", userSft=" + userSft + "]";
    }
}
