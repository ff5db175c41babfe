/*
 * Static helpers that parse numeric strings with fallbacks and turn non-negative integers of up to
 * five digits into Chinese numerals. Most parsers return -1, 0 or 0.0 on empty or malformed input
 * instead of throwing. formatDoubleSafe and formatIntSafe only default empty input and let a parse
 * error reach the caller. The Chinese conversion recurses in ToCH by digit count, and GetCH maps
 * single digits 1 to 9, giving an empty string for 0.
 */
package com.ixnevel.corelib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XSNumberFormatUtils {

    /**
     * Returns the index of the first non-space character, which is the number of leading spaces: "
     * ab" gives 2. An empty string, or one made only of spaces, gives 0.
     */
    public static int spaceCount(String str){
        int spaceCount = 0;
        if (!TextUtils.isEmpty(str)) {
            int stringlength = str.length();
            for (int i=0;i< stringlength;i++ ){
                char c=str.charAt(i);
                if(c!=' ') {
                    spaceCount=i;
                    break;
                }
            }
        }

        return spaceCount;
    }

    public static int stringFormatInt(String string) {
        boolean isTrue = TextUtils.isEmpty(string);
        try {
            // Empty input gives -1 and unparsable input gives 0. A string with decimals is parsed
            // as a double and truncated, so "3.7" gives 3.
            return isTrue ? -1 : (getNumberDecimalDigits(string) > 0 ? Double.valueOf(string).intValue() : Integer.parseInt(string));
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    public static Double stringFormatDouble(String strDouble) {
        double tmpV = 0.00d;
        if (!TextUtils.isEmpty(strDouble)) {
            try {
                // UP rounds away from zero at two decimals: "1.231" becomes 1.24 and "-1.231"
                // becomes -1.24.
                tmpV = new BigDecimal(strDouble).setScale(2, RoundingMode.UP).doubleValue();
            } catch (NumberFormatException e) {
                tmpV = 0.00d;
            }
        }
        return tmpV;
    }

    public static float stringFormatFloat(String strFloat) {
        float tmpV = 0;
        if (!TextUtils.isEmpty(strFloat)) {
            try {
                // DOWN cuts toward zero at one decimal, so "2.79" becomes 2.7.
                tmpV = new BigDecimal(strFloat).setScale(1, RoundingMode.DOWN).floatValue();
            } catch (NumberFormatException e) {

            }
        }
        return tmpV;
    }


    /**
     * 获取数字字符串小数的位数
     */
    public static int getNumberDecimalDigits(String number) {
        int index = number.indexOf(".");
        // Example: "12.345" has the dot at index 2, giving 6 - 1 - 2 = 3. With no dot, or a dot at
        // index 0, the result is 0.
        return index > 0 ? number.length() - 1 - index : 0;
    }


    /**
     * 数字转中文
     */
    public static String DigitsTotCN(Integer num) {
        String result = ToCH(num);
        // Teens are rebuilt so they start with 十 and have no leading digit, so 15 gives 十五.
        if (num >= 10 && num < 20)
            result = "十" + ToCH(num % 10);
        return result;
    }


    private static String ToCH(Integer num) {
        String s = num.toString();
        String temp = "";
        if (s.length() == 1) {
            temp += GetCH(num);
        } else if (s.length() == 2) {
            temp += s.substring(0, 1) == "1" ? ("" + "十") : (GetCH(num / 10) + "十");
            // The units step gives an empty string for 0, so 20 ends as 二十.
            temp += ToCH(num % 10);
        } else if (s.length() == 3) {
            temp += GetCH(num / 100) + "百";
            // Adds 零 when the nonzero remainder has fewer digits than the next place, so 105
            // (remainder 5) gives 一百零五.
            temp += String.valueOf(num % 100).length() < 2 && num % 100 != 0 ? "零" : "";
            temp += ToCH(num % 100);
        } else if (s.length() == 4) {
            temp += GetCH(num / 1000) + "千";
            temp += String.valueOf(num % 1000).length() < 3 && num % 1000 != 0 ? "零" : "";
            temp += ToCH(num % 1000);
        } else if (s.length() == 5) {
            temp += GetCH(num / 10000) + "万";
            temp += String.valueOf(num % 10000).length() < 4 && num % 10000 != 0 ? "零" : "";
            temp += ToCH(num % 10000);
        }
        return temp;
    }

    private static String GetCH(int a) {
        String temp = "";
        switch (a) {
            case 1:
                temp = "一";
                break;
            case 2:
                temp = "二";
                break;
            case 3:
                temp = "三";
                break;
            case 4:
                temp = "四";
                break;
            case 5:
                temp = "五";
                break;
            case 6:
                temp = "六";
                break;
            case 7:
                temp = "七";
                break;
            case 8:
                temp = "八";
                break;
            case 9:
                temp = "九";
                break;
        }
        return temp;
    }

    public static boolean isNumber(String str) {
        // The star also matches an empty string, so "" gives true; signs and decimal points give
        // false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static double formatDoubleSafe(String str) {
        String s = TextUtils.isEmpty(str) ? "0" : str;
        // Non-numeric text throws NumberFormatException to the caller.
        return Double.parseDouble(s);
    }

    public static int formatIntSafe(String str) {
        String s = TextUtils.isEmpty(str) ? "0" : str;
        return Integer.parseInt(s);
    }
}
