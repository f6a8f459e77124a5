/*
 * Builds random 10-character strings. randStr picks from a fixed 36-entry char table, and
 * ranNumber picks decimal digits.
 */
package cn.mj.sdk.util;

import java.util.Random;

public class RandUtil {
	
	public static String randStr(){
		try {
			//长度为10
			String str = "";
			char[] strs = { 0x30, 0x61, 0x71, 0x31, 0x62, 0x73, 0x32, 0x72,
					0x63, 0x33, 0x74, 0x64, 0x34, 0x75, 0x65, 0x35, 0x67, 0x76,
					0x36, 0x66, 0x70, 0x37, 0x68, 0x77, 0x38, 0x6f, 0x78, 0x39,
					0x69, 0x6a, 0x6b, 0x6c, 0x6d, 0x6e, 0x79, 0x7A, };

			System.out.println("数字长度:" + strs.length);
			Random random = new Random();
			while (str.length() < 10) {
				// nextInt(36) gives indices 0 to 35, one for each table entry, each equally
				// likely.
				str += strs[random.nextInt(36)];
			}

			return str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
   public static String ranNumber() {
	   String str = "";
		for (int i = 0; i < 10; i++) {
			double rs = Math.random() * 10;
			// The cast truncates a value in [0, 10) to one digit, e.g. 7.83 gives 7. Leading zeros
			// are kept because the result is a string.
			str += (int) rs;
		}
		return str;
   }
}
