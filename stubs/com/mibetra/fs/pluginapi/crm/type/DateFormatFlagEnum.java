// Stand-in for the host app's DateFormatFlagEnum.
package com.mibetra.fs.pluginapi.crm.type;

public enum DateFormatFlagEnum {
    YEAR_MONTH, ALL, YEAR, MONTH, DAY;
    public static void updateCalendar(java.util.Calendar a0, String a1, com.mibetra.fs.pluginapi.crm.type.DateFormatFlagEnum a2) {
        
    }
    public Object getValueWithUnit(java.util.Calendar a0) {
        return null;
    }
}
