package cn.mj.sdk.entry;

import org.json.JSONObject;

/**
 * json解析接口
 */
public interface JsonParseInterface {

    /**
     * 封装的json对象
     */
    public JSONObject buildJson();

    /**
     * 解析的json对象
     */
    public void parseJson(JSONObject data);

    /**
     * 短名
     */
    public String getShortName();
}
