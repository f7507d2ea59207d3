// Replaces the xUtils fork's ReflectXUtils: lenient number parsing and field reading by reflection.
package com.lidroid.xutils.util;

import java.lang.reflect.Field;

public class ReflectXUtils {

    public static int parseInt(Object value) {
        return parseInt(value, 0);
    }

    public static int parseInt(Object value, int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(Object value) {
        return parseLong(value, 0L);
    }

    public static long parseLong(Object value, long defaultValue) {
        try {
            return value == null ? defaultValue : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(Object value) {
        try {
            return value == null ? 0f : Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double parseDouble(Object value) {
        return parseDouble(value, 0d);
    }

    public static double parseDouble(Object value, double defaultValue) {
        try {
            return value == null ? defaultValue : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Value of the named field, declared on the object's class or a superclass; null if there is none. */
    public static Object getFieldValue(Object target, String fieldName) {
        for (Class<?> c = target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
