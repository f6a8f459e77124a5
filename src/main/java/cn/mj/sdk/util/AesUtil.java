/*
 * Uses the same hex-encoded AES scheme as AES, but with the fixed key literal written in each
 * method instead of a parameter, so only that same literal can read back what is encrypted here.
 * Failures are printed and end as null.
 */
package cn.mj.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @ClassName: AesUtil
 * @Description: Aes加密解密一些公用方法
 */
public class AesUtil {

    /**
     * AES解密算法
     * @param str 密文
     * @return 明文
     */
    public String getDesString(String str) {
        try {
            byte[] input = str.getBytes();
            // The exception is caught below, so odd-length input returns null.
            if (input.length % 2 != 0) throw new IllegalArgumentException("非法数据异常!");
            // 十六进制字符串转为字节数组
            byte[] content = new byte[input.length / 2];
            for (int index = 0; index < input.length; index += 2) {
                String item = new String(input, index, 2);
                // "7F" gives 127, while "80" gives 128, which the cast turns into -128, the same
                // byte that encryption printed as "80".
                content[index / 2] = (byte) Integer.parseInt(item, 16);
            }
            // AES解密
            Cipher cipher = Cipher.getInstance("AES");
            // The bare "AES" transformation leaves mode and padding to the provider default, so
            // both sides need the same default.
            SecretKeySpec skeySpec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
            // 初始化
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] result = cipher.doFinal(content);
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES加密算法
     * @param str 明文
     * @return 密文
     */
    public String getEncString(String str) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            SecretKeySpec skeySpec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] c = cipher.doFinal(str.getBytes());
            String result = "";
            String temp = "";
            for (int i = 0; i < c.length; i++) {
                //解决小于16的16进制异常
                temp = Integer.toHexString(c[i] & 0xff);
                // A leading zero keeps two characters per byte, so 10 becomes "0a", which then
                // becomes "0A" after toUpperCase.
                if (temp.length() == 1) {
                    result = result + "0" + temp;
                } else {
                    result = result + temp;
                }
            }
            return result.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
