// Stand-in for the host app's object as the CRM object picker holds it: id, type, the list's four
// text slots (mP1 is the name), and the object's fields by API name with their list layout.
package com.mibetra.fs.pluginapi.crm.beans;

import android.text.TextUtils;

import com.sybefen.plugin.crm.ServiceObjectType;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class SelectObjectBean implements Serializable {
    public String mId;
    public ServiceObjectType mType;
    public String mP1;
    public String mP2;
    public String mP3;
    public String mP4;
    public String mP5;
    public long mPageTime;
    public LinkedHashMap<String, SelectObjFieldItem> mExpandedFieldMap;
    public LinkedHashMap<String, SelectObjFieldLayout> mFieldLayoutMap;

    public static SelectObjectBean createBean(String id, String p1, String p2, String p3, String p4, String p5, int objectType, long pageTime) {
        SelectObjectBean b = new SelectObjectBean();
        b.mId = id;
        b.mP1 = p1;
        b.mP2 = p2;
        b.mP3 = p3;
        b.mP4 = p4;
        b.mP5 = p5;
        b.mType = ServiceObjectType.valueOf(objectType);
        b.mPageTime = pageTime;
        return b;
    }

    /** A bean that names an object only by id and type (its other data is looked up later). */
    public static SelectObjectBean createShortBean(String id, int objectType) {
        return createBean(id, null, null, null, null, null, objectType, 0);
    }

    /** A bean of one field: the field's display value is its name. */
    public static SelectObjectBean createExpandedBeanBySingleField(String id, int objectType, SelectObjFieldItem field, long pageTime) {
        SelectObjectBean b = createBean(id, field == null ? null : field.fieldDisplayValue, null, null, null, null, objectType, pageTime);
        b.mExpandedFieldMap = new LinkedHashMap<>();
        if (field != null) b.mExpandedFieldMap.put(field.apiName, field);
        return b;
    }

    /** Copies every non-null value of from into to (same object, by id); returns to. */
    public static SelectObjectBean copyAllValuesIgnoreNull(SelectObjectBean from, SelectObjectBean to) {
        if (from == null || to == null) return to;
        if (from.mId != null) to.mId = from.mId;
        if (from.mType != null) to.mType = from.mType;
        if (from.mP1 != null) to.mP1 = from.mP1;
        if (from.mP2 != null) to.mP2 = from.mP2;
        if (from.mP3 != null) to.mP3 = from.mP3;
        if (from.mP4 != null) to.mP4 = from.mP4;
        if (from.mP5 != null) to.mP5 = from.mP5;
        if (from.mPageTime != 0) to.mPageTime = from.mPageTime;
        if (from.mExpandedFieldMap != null) to.mExpandedFieldMap = from.mExpandedFieldMap;
        if (from.mFieldLayoutMap != null) to.mFieldLayoutMap = from.mFieldLayoutMap;
        return to;
    }

    public String uniqueId() {
        return mId;
    }

    /** The name: the "Name" field when the bean has fields, else the first slot. */
    public String gainName() {
        String name = gainFieldByKey("Name");
        return TextUtils.isEmpty(name) ? mP1 : name;
    }

    public LinkedHashMap<String, SelectObjFieldItem> gainExpandedField() {
        return mExpandedFieldMap;
    }

    /** The shown value of a field, or null when the bean does not have it. */
    public String gainFieldByKey(String apiName) {
        SelectObjFieldItem f = mExpandedFieldMap == null ? null : mExpandedFieldMap.get(apiName);
        return f == null ? null : f.fieldDisplayValue;
    }

    /** The shown value of a field, "" when the bean does not have it. */
    public String findDisplayValueByApiName(String apiName) {
        String v = gainFieldByKey(apiName);
        return v == null ? "" : v;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectObjectBean && TextUtils.equals(mId, ((SelectObjectBean) o).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }
}
