/*
 * Holds a saved account's name, password, login count and phone, and turns the first three into a
 * JSON string.
 */
package cn.mj.sdk.entry;

import org.json.JSONException;
import org.json.JSONObject;

// A saved account of the user file; toJson() is read back by UserJsonParserUtil.
public class UserInfo {
    private String userName;
    private String userPassword;
    /**
     * Written under the key "times" by toJson.
     */
    private long loginTimes;
    /**
     * Kept on the object but not included in toJson's output.
     */
    private String phone;

    public UserInfo(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public long getLoginTimes() {
        return loginTimes;
    }

    public void setLoginTimes(long loginTimes) {
        this.loginTimes = loginTimes;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The keys are userName, userPassword and times; a null name or password leaves that key out,
     * since JSONObject.put with a null value removes the key.
     */
    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("userName", userName);
            o.put("userPassword", userPassword);
            o.put("times", loginTimes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }
}
