/*
 * Holds a payment order reply. Each private parser handles one payment type and fills the matching
 * public fields of a Result passed in by the caller. The WX, CFT and ZFB parsers derive a
 * decryption key from a random value in the data (r or rand) and decrypt one field with it. The YL
 * parser copies tn directly.
 */
package cn.mj.sdk.entry;

import cn.mj.sdk.util.EncoderUtil;
import cn.mj.sdk.util.Encryption;
import cn.mj.sdk.util.StrUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Result {
    /**
     * Starts at -1 with an empty message; none of the parsers here change these two fields.
     */
    public int resultCode = -1;
    public String message = "";
    public String sign;
    public String content;
    public String key;
    public String rand;

    public String token_id;
    public String bargainor_id;
    public String version_code;


    public String tn;


    public String wxId;
    public String wxPartnerId;
    public String wxPrepayId;
    public String wxPackageValue;
    public String wxNonceStr;
    public String wxTimeStamp;
    public String wxSign;


    public static Result pareJson(String json, int type) {
        return null;
    }

    /**
     * 解析微信支付类型的数据
     */
    private static Result pareJsonWX(JSONObject data, Result result) {
        try {
            // The key comes from r alone. A JSONException at any step still returns the result,
            // with whatever fields were set before the failure.
            String r = data.getString("r");
            String md5Temp = EncoderUtil.encodeByMD5(r);
            String keys = StrUtil.getEvenStr(md5Temp);
            String temp = data.getString("d");
            String decript = Encryption.decrypt(temp, keys);


            JSONObject ob = new JSONObject(decript);
            result.wxId = ob.getString("appid");
            result.wxPartnerId = ob.getString("partnerid");
            result.wxPackageValue = ob.getString("package");
            result.wxPrepayId = ob.getString("prepayid");
            result.wxNonceStr = ob.getString("noncestr");
            result.wxTimeStamp = ob.getString("timestamp");
            result.wxSign = ob.getString("sign");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 解析银联支付类型的数据
     */
    private static Result pareJsonYl(JSONObject data, Result result) {
        try {
            // A missing tn leaves result.tn null, and the same result object is still returned.
            result.tn = data.getString("tn");


            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 解析财付通支付类型的数据
     */
    private static Result pareJsonCFT(JSONObject data, Result result) {
        try {
            result.token_id = data.getString("token_id");
            result.bargainor_id = data.getString("bargainor_id");
            result.version_code = data.getString("version_code");
            result.rand = data.getString("rand");
            // Same key derivation as the WX parser but seeded from rand; the decrypted key is
            // trimmed of surrounding whitespace before it is stored.
            String keys = StrUtil.getEvenStr(EncoderUtil.encodeByMD5(result.rand));
            String temp = data.getString("key");
            result.key = Encryption.decrypt(temp, keys).trim();
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 解析支付宝支付类型的数据
     */
    private static Result pareJsonZFB(JSONObject data, Result result) {
        try {
            // Data without sign returns null rather than the passed-in result, unlike the other
            // parsers.
            if (data.has("sign")) {
                result.sign = data.getString("sign");
                result.content = data.getString("content");
                result.rand = data.getString("rand");
                String keys = StrUtil.getEvenStr(EncoderUtil.encodeByMD5(result.rand));
                String temp = data.getString("rsa_alipay_public");
                result.key = Encryption.decrypt(temp, keys).trim();
                return result;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
