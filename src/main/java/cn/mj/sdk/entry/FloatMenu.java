/*
 * Copies five string fields out of a JSON object into a read-only menu item.
 */
package cn.mj.sdk.entry;

import org.json.JSONObject;

// One float-window menu item from the init answer.
public class FloatMenu {
    private String id;
    private String name;
    private String icon;
    private String icon2;
    private String url;

    /**
     * optString returns "" for a missing key, so no getter returns null for a parsed item.
     */
    public static FloatMenu parseJson(JSONObject o) {
        FloatMenu m = new FloatMenu();
        m.id = o.optString("id");
        m.name = o.optString("name");
        m.icon = o.optString("icon");
        m.icon2 = o.optString("icon2");
        m.url = o.optString("url");
        return m;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public String getUrl() {
        return url;
    }
}
