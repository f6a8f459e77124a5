/*
 * Parses a JSON response into a Code holding the status code, a message and, on success, an
 * optional secret and number. Any JSON error makes parseJson return null, and buildJson builds
 * nothing.
 */
package cn.mj.sdk.entry;

import org.json.JSONException;
import org.json.JSONObject;

public class Code {

	private int code = 1;
	private String message;
	private String secret;
	private String number;

	public Code(){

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

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public JSONObject buildJson(){
		return null;
	}

	public static Code parseJson(String jsonString){
		Code code = new Code();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			code.code = jsonObject.getInt("code");
			if (code.code != 0) {
				// On failure the message is read from the top level first, falling back to
				// data.message; if neither exists, the parse returns null.
				if(jsonObject.has("message")){
					code.message = jsonObject.getString("message");
				}else{
					JSONObject dataObject = jsonObject.getJSONObject("data");
					code.message = dataObject.getString("message");
				}
				return code;
			}
			JSONObject dataObject = jsonObject.getJSONObject("data");
			code.message = dataObject.getString("message");
			if (dataObject.has("secret")) {
				code.secret = dataObject.getString("secret");
				// The number is read only when a secret is present, so data.code on its own is
				// ignored.
				if(dataObject.has("code")) {
					code.number = dataObject.getString("code");
				}
			}
			return code;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
