// Replaces the maker's common_utils ReflectionUtils: lenient number parsing.
package com.mibetra.fs.common_utils;

public class ReflectionUtils {

    public static int parseInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
