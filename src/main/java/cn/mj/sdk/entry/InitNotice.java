/*
 * Builds a read-only notice from seven string fields of a JSON object.
 */
package cn.mj.sdk.entry;

import org.json.JSONObject;

// The notice shown after init, from the init answer; urlType "1" means open in the browser.
public class InitNotice {
    private String id;
    private String title;
    private String content;
    private String image;
    private String landImage;
    private String url;
    private String urlType;

    /**
     * Missing keys become "" through optString, so the getters return empty text rather than null.
     */
    public static InitNotice parseJson(JSONObject o) {
        InitNotice n = new InitNotice();
        n.id = o.optString("id");
        n.title = o.optString("title");
        n.content = o.optString("content");
        n.image = o.optString("image");
        // The JSON keys are snake_case: land_image and url_type fill landImage and urlType.
        n.landImage = o.optString("land_image");
        n.url = o.optString("url");
        n.urlType = o.optString("url_type");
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

    public String getImage() {
        return image;
    }

    public String getLandImage() {
        return landImage;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }
}
