/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the hex text.
 */
package cn.mj.sdk.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// MD5 digest of a string as 32 lower-case hex characters.
public class EncoderUtil {

	public static String encodeByMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns a negative byte into 0 to 255 so it prints as two digits, e.g. -1
				// prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is reached only if that requirement is
			// broken.
			throw new IllegalStateException(e);
		}
	}
}
