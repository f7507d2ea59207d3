// Stand-in for the host app's FieldAuthUtils.
package com.mibetra.fs.pluginapi.crm.fieldauthority;

public class FieldAuthUtils {
    public static boolean isHasShowRight(String a0) {
        return false;
    }
    public static boolean isHasShowRight(int a0) {
        return false;
    }
    public static boolean isHasShowRight(long a0) {
        return false;
    }
    public static String getShowStr(String a0) {
        return null;
    }
    public static boolean isHasShowRight(Integer a0) {
        return false;
    }
    public static boolean isHasShowRight(Long a0) {
        return false;
    }
}
