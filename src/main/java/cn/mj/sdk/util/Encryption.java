package cn.mj.sdk.util;

// Request/response cipher with the per-request key; hands on to AES (hex text, null on failure).
public class Encryption {

	public static String encrypt(String text, String key) {
		return new AES().getEncString(text, key);
	}

	public static String decrypt(String data, String key) {
		return new AES().getDesString(data, key);
	}
}
