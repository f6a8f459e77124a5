/*
 * Static helpers for blank checks, null-tolerant conversions, date formatting and arithmetic,
 * random index picking, string rearranging, phone and email handling, and a reversible numeric
 * text encoding. The private constructor stops the class from being instantiated, and the date
 * helpers create a new SimpleDateFormat on each call. encode adds each UTF-8 byte to a repeating
 * key byte and writes "%" plus the sum. decode pulls the digit runs back out with the shared
 * pattern field and subtracts the same key bytes, so the two methods must use the same key text.
 */
package cn.mj.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类，字符串相关的转换及处理
 * 
 */
public class StrUtil {
    /** 数字正则表达式判断 */
    private static final Pattern pattern = Pattern.compile("\\d+"); 
    /** 把构造函数私有化 */
    private StrUtil() {}
    
    /** 
     * 判断给定字符串是否空白串。 
     * 空白串是指由空格、制表符、回车符、换行符组成的字符串 
     * 若输入字符串为null或空字符串，返回true 
     * @param input 
     * @return boolean
     */ 
    public static boolean isNullOrEmpty(String input) {
        // trim strips every character up to U+0020, so a string made only of control characters
        // also counts as blank here, not just spaces, tabs, carriage returns and newlines.
        if (input == null || "".equals(input.trim())) {
            return true; 
        } 
        for (int i = 0; i < input.length(); i++) { 
            char c = input.charAt(i); 
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false; 
            } 
        } 
        return true;
    }

    /**
     * 判断数组是否为null或长度为0
     * @param input 数组
     * @return boolean
     */
    public static boolean isArrayNull(Object[] input) {
        if (input == null || input.length <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断List是否为null或长度为0
     * @param input List
     * @return boolean
     */
    public static boolean isListNull(List input) {
        if (input == null || input.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /** 
     * 若获取到的对象字符串为null或空，返回空字符串，
     * 否则,返回原对象字符串
     * @param data
     * @return String
     */ 
    public static String getCleanString(Object data) {
        if (data == null) {
            return "";
        } else {
            // An object whose string form is the literal text "null" is treated like a null
            // reference and also returns "".
            if (String.valueOf(data).equals("null")) {
                return "";
            } else { 
                return String.valueOf(data);
            }
        }
    }
    
    /** 
     * 若获取到的对象整型为null，返回0，
     * 否则,返回原对象字符串解析出的整数
     * @param data
     * @return int
     */ 
    public static int getCleanInteger(Object data) {
        if (data == null) {
            return 0;
        } else {
            // Only null maps to 0; text such as "12.5", "" or "abc" makes parseInt throw
            // NumberFormatException to the caller.
            return Integer.parseInt(String.valueOf(data));
        }
    }
    
    /** 
     * 若获取到的对象Float为null，返回0，
     * 否则,返回原对象
     * @param data
     * @return
     */ 
    public static float getCleanFloat(Object data) {
        if (data == null) {
            return 0f;
        } else {
            // Only null maps to 0f; text that is not a float, including "", makes parseFloat throw
            // NumberFormatException.
            return Float.parseFloat(String.valueOf(data));
        }
    }
    
    /** 
     * 用指定字串(delimiter)将字串数组(pieces)组起来 
     * @param pieces 被组成的字串数组 
     * @param delimiter 作为组的中间纽带的字符串 
     * @return 组成的字串 
     */ 
     public static String strArrayByStr(Object[] pieces, String delimiter) { 
     	StringBuilder sB = new StringBuilder(); 
     	// A null array gives ""; the delimiter goes only between elements, so {"a","b","c"} with
     	// "," gives "a,b,c", and a null element is appended as "null".
     	int total = pieces == null ? 0: pieces.length;
     	for (int i = 0; i < total; i++) { 
     		if (i > 0) { 
     			sB.append(delimiter);
     		} 
     		sB.append(pieces[i]); 
     	}
     	//end loop
     	return sB.toString(); 
     }
     
     /** 
      * 根据编辑框输入的内容判断获取要传递的参数
      * @param inputTemp 输入的内容
      * @param defaultTemp 输入为空时，用默认值
      * @return 返回相应值
      */ 
     public static String emailOrAlias(String inputTemp, String defaultTemp) { 
      	String temp = getCleanString(inputTemp);
      	// The fallback test uses the raw input, so only null or "" switch to the default; the text
      	// "null" is not replaced and comes back as "" through getCleanString.
      	if (null == inputTemp || "".equals(inputTemp)) {
      		temp = getCleanString(defaultTemp);
      	}
      	return temp;
     }
     
     /**
      * 获取标准时间时间字符串
      * @return 标准时间时间字符串
      */
     public static String getTimeStamp() {
    	 // Produces a 17-digit local-time stamp ending in milliseconds, in the device's default
    	 // time zone.
    	 SimpleDateFormat timestampformat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    	 return timestampformat.format(new java.util.Date());
     } 
     
     public static String getMonOfWeek() {
    	 Calendar calendar = Calendar.getInstance();
    	 // The first day of the week is set to Monday before the day is changed, so the Monday
    	 // chosen is the start of a Monday-to-Sunday week.
    	 calendar.setFirstDayOfWeek(Calendar.MONDAY);
    	 calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
         return sdf.format(calendar.getTime());
     }
     
     public static String getSunOfWeek() {
    	 Calendar calendar = Calendar.getInstance();
    	 calendar.setFirstDayOfWeek(Calendar.MONDAY);
    	 // Sunday is picked within a week that starts on Monday, so it is the day that closes the
    	 // week getMonOfWeek starts.
    	 calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
         return sdf.format(calendar.getTime());
     }
     
     public static String getFirstDayOfMonth() {
    	 Calendar calendar = Calendar.getInstance();
    	 // The actual minimum day of the month is 1, and the time of day is kept from the current
    	 // moment.
    	 calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
         return sdf.format(calendar.getTime());
     }
     
     public static String getLastDayOfMonth() {
    	 Calendar calendar = Calendar.getInstance();
    	 // The actual maximum depends on the current month, for example 30 for April or 29 for
    	 // February in a leap year.
    	 calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
         return sdf.format(calendar.getTime());
     }
     
     /**
      * 获取n天后的时间
      * @param date 给出的时间
      * @param flag 表达式 h:小时，d:天
      * @param n 间隔多少时间
      * @return
      */
     public static Date getNextDay(Date date, char flag, int n) {
     	Calendar cal = Calendar.getInstance();
     	cal.setTime(date);
     	// Any flag other than 'd' or 'h' returns the date unchanged; a negative n moves backwards.
     	switch(flag) {
     	case 'd' :
     		cal.add(Calendar.DATE, n);
     		break;
     	case 'h' :
     		cal.add(Calendar.HOUR_OF_DAY, n);
     		break;
     	}
         return cal.getTime();
     }
     
     /**
      * 比较两个日期之间的间隔时间
      * @param comparefirst 
      * @param comparelast
      * @param flag 表达式 s:秒，m:分钟，h:小时
      * @return
      */
     public static long compareDate(Date comparefirst, Date comparelast, char flag) {
     	long time = 0;
     	try {
     		// The difference is first minus last in milliseconds, so it is positive when the first
     		// date is later, and each division truncates. For example 5,400,000 ms gives 5400 s,
     		// and flag 'h' turns that into 1; flags other than 'm' and 'h' return seconds.
     		time = comparefirst.getTime() - comparelast.getTime();
     		time = time / 1000;
         	if ('m' == flag) {
         		time = time / 60;
         	} else if ('h' == flag) {
         		time = time / 3600;
         	}
     	} catch (Exception e) {
     		return System.currentTimeMillis();
     	}
     	return time;
     }
     
     /**
      * 根据目标格式把给定时间（为空时取当前时间）格式化为字符串
      * @return
      */
     public static String formatDate(Date date, String pattern) {
     	if (null == date) {
     		// A null date means now, and a null pattern falls back to yyyy-MM-dd HH:mm:ss.
     		date = new Date();
     	}
     	if (null == pattern) {
     		pattern = "yyyy-MM-dd HH:mm:ss";
     	}
     	SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
     	return dateFormat.format(date);
     }
     
     /**
      * 根据给出的字符串格式化成时间格式，如果字符串者为空则取当前时间
      * @return
      */
     public static Date parseDate(String time, String pattern) {
     	if (TextUtils.isEmpty(time)) {
     		// Null or empty text returns the current time; text that does not fit the pattern is
     		// logged and the method returns null.
     		return new Date();
     	}
     	if (null == pattern) {
     		pattern = "yyyy-MM-dd HH:mm:ss";
     	}
     	SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
     	Date date = null;
     	
     	try {
     		date = dateFormat.parse(time);
     	} catch (Exception e) {
     		e.printStackTrace();
     	}
     	
     	return date;
     }
     
     /**
      * 把源时间字符串转化为目标时间字符串
      * @param time 源时间字符串
      * @param pattern 目标时间格式
      * @return
      */
     public static String dateToString(String time, String pattern) {
    	 SimpleDateFormat df = new SimpleDateFormat(pattern);
    	 // The source is always parsed with the default yyyy-MM-dd HH:mm:ss pattern, and only the
    	 // output uses the given pattern. When parsing fails, the current time is formatted
    	 // instead.
    	 Date date = parseDate(time, null);
    	 if (date == null) {
			return formatDate(new Date(), pattern);
		 }
    	 return df.format(date); 
	 }
     
     /**
      * 随机产生不重复的数字
      * @param number 产生数字多少位
      * @param totalNumber 最大范围
      * @return
      */
     public static int[] randomNumber(int number, int totalNumber) {
    	 // Each pick takes a random live slot and moves the last live value into it, then shrinks
    	 // the range, so the results are distinct values from 1 to totalNumber. For example, with
    	 // totalNumber 5 and temp 1, the result is 2, index becomes {1,5,3,4} and j is 4. number
    	 // must not exceed totalNumber, or index[j - 1] is read at -1 and throws.
    	 int i;
    	 int j = totalNumber;
    	 int[] index = new int[j];
    	 for (i=0; i<index.length; i++) {
    		 index[i] = i + 1;
    	 }
    	 int[] result = new int[number];
    	 for (i=0; i<result.length; i++) {
    		 int temp = (int)(Math.random() * j);
    		 result[i] = index[temp];
    		 index[temp] = index[j - 1];
    		 j--;
    	 }
    	 return result;
     }
     
     /**
      * 把字符串重复四次后，每隔5个字符取一个，最多取16个
      * @param randomStr
      * @return
      */
     public static String getEvenStr(String randomStr) {
    	 try {
			// The input is repeated four times and the characters at 0, 5, 10 and so on are taken,
			// up to 16 of them. For example "abcdef" becomes 24 characters, and the picks at 0, 5,
			// 10, 15 and 20 give "afedc"; "" gives "".
			randomStr = randomStr + randomStr + randomStr + randomStr;
			String str = new String();
			int index =0, i = randomStr.length() - 1;
			while (index <= i && str.length() < 16) {
				str = str + randomStr.charAt(index);
				index = index + 5;
			}
			return str;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return null;
     }
     
     /**
      * 颠倒字符串顺序
      * @param inverted
      * @return
      */
     public static String getInvertedStr(String inverted) {
    	 try {
			String str = new String();
			int length = inverted.length() ;
			for (int i=0; i<length; i++) {
				// Characters are appended from the last to the first, so "abc" gives "cba"; a null
				// input throws inside the try and the method returns null.
				str = str + inverted.charAt(length - 1 - i);
			}
			return str;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 return null;
     }
     
     /**
      * 验证用户输入内容是否符合指定字符串
      * @param input
      * @param regexp
      * @return
      */
     public static boolean validInput(String input, String regexp) {
    	 Pattern pattern = null;
    	 Matcher matcher = null;
    	 
    	 try {
			pattern = Pattern.compile(regexp);
			matcher = pattern.matcher(input);
			return matcher.matches();
		} finally {
			// Clearing these locals has no effect outside the method, and there is no catch, so an
			// invalid regex or a null input throws to the caller. matches needs the whole input to
			// fit, so "\\d+" accepts "123" but not "a123".
			input = null;
			regexp = null;
			pattern = null;
			matcher = null;
		}
     }
     
     /**
	  * 手机号校验
	  * @param phoneNum
	  * @return
	  */
	public static boolean checkoutPhoneNum(String phoneNum, Context mContext) {
		String toastInfo = "";
		if (TextUtils.isEmpty(phoneNum)) {
			toastInfo = "请输入手机号";
			toastInfo(mContext, toastInfo);
			return false;
		} else {
			// Accepts exactly 11 digits starting with 1; a country prefix such as "+86" or any
			// space fails. Each failure path shows a short toast before returning false.
			String regex = "^1\\d{10}";
	        Pattern pattern = Pattern.compile(regex);
	        Matcher matcher = pattern.matcher(phoneNum);
	        boolean flag = matcher.matches();
			if (!flag) {
				toastInfo = "手机号码格式不正确";
				toastInfo(mContext, toastInfo);
			}
	        return flag;
		}
	}
	
	    /**
	     * 对获取到的Email地址 进行截取
	     */
	    public static String getDisplayEmail(String email){
	        String thisEmail = new String(email);
	        String emailHead = thisEmail.split("@")[0];
	        String emailFoot = thisEmail.split("@")[1];
	        String emailHeadHead = emailHead.substring(0,Math.min(2, emailHead.length()));
	        String emailHeadFoot = emailHead.substring(Math.max(0, emailHead.length() - 2),emailHead.length());
	        if(emailHead.length()>4){
	            thisEmail = emailHeadHead+"******"+emailHeadFoot+"@"+emailFoot;
	        }
	        return thisEmail;
	    }
	    
	    /**
		 * 提示弹窗
		 */
		public static void toastInfo(Context mContext, String info) {
			Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
		}
		
		/**
	     * 加密
	     * @return 加密后的字符串
	     */
	    public static String encode(String content) {
	        try {
	            byte[] btyes = content.getBytes("utf-8");
	            byte[] key = "www.vendor.example".getBytes();
	            StringBuilder sb = new StringBuilder();
	            for (int i = 0; i < btyes.length; i++) {
	                // Both byte and key byte are read as 0 to 255, so each token is "%" followed
	                // by a sum from 0 to 510; a byte of 65 paired with a key byte of 100 gives
	                // "%165". The key byte cycles with the byte position.
	                int m = btyes[i] & 0xff;
	                int k = (key[i % key.length]) & 0xff;
	                sb.append("%" + (m + k));
	            }
	            return sb.toString();
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        }
	        return content;
	    }

	    /**
	     * 解密
	     * @return 解密后的字符串
	     */
	    public static String decode(String content) {
	        if (content == null || content.length() == 0) {
	            return content;
	        }

	        // The shared \d+ pattern picks out each run of digits, so the "%" separators are
	        // skipped, and each number is paired with the key byte at the same position as in
	        // encode.
	        Matcher matcher = pattern.matcher(content);
	        ArrayList<Integer> list = new ArrayList<Integer>();
	        try {
	            while (matcher.find()) {
	                String tempString = matcher.group();
	                list.add(Integer.valueOf(tempString));
	            }
	            if (list.size() > 0) {
	                byte[] data = new byte[list.size()];
	                byte[] key = "www.vendor.example".getBytes();
	                for (int i = 0; i < data.length; i++) {
	                    int m = list.get(i).intValue();
	                    int k = (key[i % key.length]) & 0xff;
	                    // Subtracting the key byte undoes encode, so 165 with key byte 100 gives
	                    // 65 again. A digit run too large for Integer throws, is caught, and the
	                    // original text is returned; text with no digits is also returned
	                    // unchanged.
	                    data[i] = (byte) (m - k);
	                }
	                return new String(data, "utf-8");
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        return content;
	    }
      
}
