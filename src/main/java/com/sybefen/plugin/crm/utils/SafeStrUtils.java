/*
 * Tolerant numeric string checks that return a result instead of throwing.
 */
package com.sybefen.plugin.crm.utils;

import com.lidroid.xutils.util.ReflectXUtils;

public class SafeStrUtils {
    /**
     * @return 是否为数字型的文本
     */
    public static boolean isNumeric(String str) {
        try {
            // Accepts anything Double.parseDouble accepts, such as " 5 ", "1e3" or "NaN". null
            // makes it throw, and the catch turns that into false.
            Double.parseDouble(str);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static double parseDoubleSafe(String str) {
        // Falls back to 0.0 for unparseable input.
        return ReflectXUtils.parseDouble(str, 0.0f);
    }
}
