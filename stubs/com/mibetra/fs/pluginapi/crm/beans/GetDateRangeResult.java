// Stand-in for the host app's GetDateRangeResult.
package com.mibetra.fs.pluginapi.crm.beans;

public class GetDateRangeResult {
    public java.util.Collection<Object> dateRangeList;
    public static Object OneDateRange;
    public boolean hasDataRangeList() {
        return false;
    }
    public static class OneDateRange {
        public int dateRangeID;
        private Object beginTime;
        private Object endTime;
        private boolean dateCustomId;
        private boolean checked;
        private boolean mDefault;
        private Object dateRangeType;
        public Object getBeginTime() {
            return beginTime;
        }
        public Object getEndTime() {
            return endTime;
        }
        public String getCommonDateTitle(String a0) {
            return null;
        }
        public boolean isDateCustomId() {
            return dateCustomId;
        }
        public boolean isChecked() {
            return checked;
        }
        public boolean isDefault() {
            return mDefault;
        }
        public void setChecked(boolean a0) {
            checked = a0;
        }
        public Object getDateRangeID() {
            return dateRangeID;
        }
        public Object getDateRangeType() {
            return dateRangeType;
        }
        public Object getBeginTime(java.text.SimpleDateFormat a0) {
            return null;
        }
        public Object getEndTime(java.text.SimpleDateFormat a0) {
            return null;
        }
        public void setDefault(boolean a0) {
            mDefault = a0;
        }
    }
}
