/*
 * Decrypts and encrypts strings with AES under a key the caller passes in, carrying the ciphertext
 * as upper-case hex with two characters per byte. Both methods print any exception and return
 * null, so bad hex, a wrong key length and a padding failure all look alike to the caller.
 */
package cn.mj.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
 /**   
     *   
     * 函数名称：getDesString   
     * 功能说明：AES解密算法   
     * 参数说明：@param str 密文   
     * 参数说明：@param key 密钥   
     * 参数说明：@return 明文   
     * 返回类型：String   
     */    
     public String getDesString(String str, String key) {   
         try {   
             // Each pair of hex characters becomes one byte: "0A" gives 10, and "FF" gives 255,
             // cast to the byte -1.
             byte[] input = str.getBytes();   
             // The odd-length exception is caught below and ends as a null return.
             if (input.length % 2 !=0 )   
                 throw new IllegalArgumentException("非法数据异常!");   
             // 十六进制字符串转为字节数组   
             byte[] content = new byte[input.length / 2];   
             for (int index = 0; index < input.length; index += 2) {   
                 String item = new String(input, index, 2);   
                 content[index / 2] = (byte) Integer.parseInt(item, 16);   
             }   
             // AES解密   
             Cipher cipher = Cipher.getInstance("AES");   
             // The key bytes, in the platform charset, must total 16, 24 or 32, or init throws and
             // null comes back; the bare "AES" transformation leaves mode and padding to the
             // provider default.
             SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");   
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
     *   
     * 函数名称：getEncString   
     * 功能说明：AES加密算法   
     * 参数说明：@param str 明文   
     * 参数说明：@param key 密钥   
     * 参数说明：@return 密文   
     * 返回类型：String   
     */    
     public String getEncString(String str, String key) {   
         try {   
             Cipher cipher = Cipher.getInstance("AES");   
             SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");   
             cipher.init(Cipher.ENCRYPT_MODE, skeySpec);   
             String result = "";   
             String temp = "";   
             byte[] c = cipher.doFinal(str.getBytes());   
             for (int i = 0; i < c.length; i++) {   
                 // Masking with 0xff maps a negative byte to 0..255, so -1 prints as "ff" and not
                 // as a sign-extended value.
                 temp = Integer.toHexString(c[i] & 0xff);   
                 // Pads single digits, so 5 becomes "05" and every byte takes exactly two
                 // characters, the even length that getDesString checks.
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
