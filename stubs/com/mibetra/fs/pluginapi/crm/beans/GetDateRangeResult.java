// Stand-in for the host app's answer listing the date ranges a report can be filtered by.
package com.mibetra.fs.pluginapi.crm.beans;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetDateRangeResult implements Serializable {
    public List<OneDateRange> dateRangeList = new ArrayList<>();

    public boolean hasDataRangeList() {
        return dateRangeList != null && !dateRangeList.isEmpty();
    }

    /** One range: its id, its name (such as 本月), its bounds, and whether it is the user's own custom range. */
    public static class OneDateRange implements Serializable {
        public int dateRangeID;
        public String dateRangeType;
        public long beginTime;
        public long endTime;
        public boolean dateCustomId;
        public boolean checked;
        public boolean mDefault;

        public int getDateRangeID() { return dateRangeID; }
        public String getDateRangeType() { return dateRangeType; }
        public void setDateRangeType(String v) { dateRangeType = v; }
        public long getBeginTime() { return beginTime; }
        public void setBeginTime(long v) { beginTime = v; }
        public long getEndTime() { return endTime; }
        public void setEndTime(long v) { endTime = v; }
        public String getBeginTime(SimpleDateFormat format) { return format.format(new Date(beginTime)); }
        public String getEndTime(SimpleDateFormat format) { return format.format(new Date(endTime)); }
        public boolean isDateCustomId() { return dateCustomId; }
        public void setDateCustomId(boolean v) { dateCustomId = v; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean v) { checked = v; }
        public boolean isDefault() { return mDefault; }
        public void setDefault(boolean v) { mDefault = v; }

        /** The user's own range, offered last in the list; its bounds are chosen on the edit screen. */
        public static OneDateRange createCustomItem() {
            OneDateRange r = new OneDateRange();
            r.dateRangeType = "自定义";
            r.dateCustomId = true;
            return r;
        }

        /** The user's own range with the bounds chosen, as getDefaultDateFormatTime writes them. */
        public static OneDateRange createCustomItem(String begin, String end) {
            OneDateRange r = createCustomItem();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
            try {
                r.beginTime = f.parse(begin).getTime();
                r.endTime = f.parse(end).getTime();
            } catch (java.text.ParseException | NullPointerException e) {
                throw new IllegalArgumentException("not a date range: " + begin + " - " + end, e);
            }
            return r;
        }

        /** A time as the date-range screens send it: "yyyy-MM-dd HH:mm:ss". */
        public static String getDefaultDateFormatTime(java.util.Calendar c) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(c.getTime());
        }

        /** A title for the range: its name before the raw title ("本月" + "新增商机"). */
        public String getCommonDateTitle(String rawTitle) {
            return (dateRangeType == null ? "" : dateRangeType) + (rawTitle == null ? "" : rawTitle);
        }
    }
}
