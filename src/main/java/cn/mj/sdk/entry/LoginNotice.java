/*
 * Holds a login notice's id, title and content, copied from a JSON object; a missing key reads as
 * "" through optString.
 */
package cn.mj.sdk.entry;

import org.json.JSONObject;

// The notice shown after login, from the init answer.
public class LoginNotice {
    private String id;
    private String title;
    private String content;

    public static LoginNotice parseJson(JSONObject o) {
        LoginNotice n = new LoginNotice();
        n.id = o.optString("id");
        n.title = o.optString("title");
        n.content = o.optString("content");
        return n;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
