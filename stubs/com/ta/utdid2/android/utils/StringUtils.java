// Stand-in for the StringUtils bundled in Alibaba's utdid library (shipped with the Alipay SDK).
package com.ta.utdid2.android.utils;

public class StringUtils {
    /** True for null or "" (whitespace counts as text). */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
