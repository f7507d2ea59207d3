// Stand-in for the host app's field-authority rules: a field the user may not see arrives from the
// server masked, as "*****" in text fields and as -99999999 in number and time fields.
package com.mibetra.fs.pluginapi.crm.fieldauthority;

public class FieldAuthUtils {
    public static final String NO_RIGHT_STR = "*****";
    public static final long NO_RIGHT_NUMBER = -99999999L;

    public static boolean isHasShowRight(String value) {
        return !NO_RIGHT_STR.equals(value);
    }

    public static boolean isHasShowRight(long value) {
        return value != NO_RIGHT_NUMBER;
    }

    public static boolean isHasShowRight(double value) {
        return value != NO_RIGHT_NUMBER;
    }

    /** The value as it may be shown: the mask when the user has no right to see it. */
    public static String getShowStr(String value) {
        return isHasShowRight(value) ? value : NO_RIGHT_STR;
    }
}
