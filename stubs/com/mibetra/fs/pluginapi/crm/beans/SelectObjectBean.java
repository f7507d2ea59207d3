// Stand-in for the host app's SelectObjectBean.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectObjectBean {
    public String mId;
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType mType;
    public java.util.List mExpandedFieldMap;
    public String mP1;
    public long mPageTime;
    public java.util.List mFieldLayoutMap;
    public String mP3;
    public String mP4;
    public String mP2;
    public String gainName() {
        return null;
    }
    public String uniqueId() {
        return null;
    }
    public CharSequence findDisplayValueByApiName(String a0) {
        return null;
    }
    public static Object createExpandedBeanBySingleField(String a0, int a1, com.mibetra.fs.pluginapi.crm.beans.SelectObjFieldItem a2, long a3) {
        return null;
    }
    public static Object createExpandedBeanBySingleField(String a0, int a1, com.mibetra.fs.pluginapi.crm.beans.SelectObjFieldItem a2, int a3) {
        return null;
    }
    public static Object createShortBean(String a0, Integer a1) {
        return null;
    }
    public Object gainFieldByKey(String a0) {
        return null;
    }
    public static Object createShortBean(String a0, int a1) {
        return null;
    }
    public static com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean copyAllValuesIgnoreNull(com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a0, com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean a1) {
        return null;
    }
    public java.util.LinkedHashMap<String,com.mibetra.fs.pluginapi.crm.beans.SelectObjFieldItem> gainExpandedField() {
        return null;
    }
    public static Object createBean(String a0, String a1, String a2, String a3, String a4, String a5, int a6, int a7) {
        return null;
    }
}
