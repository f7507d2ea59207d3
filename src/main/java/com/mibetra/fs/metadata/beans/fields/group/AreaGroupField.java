/*
 * Adds the area part names to the group field and caches the region fields that init finds. Until
 * init runs, the usable-field queries answer as if no region field were usable, and isInited tells
 * the two states apart.
 */
package com.mibetra.fs.metadata.beans.fields.group;

import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.fields.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An area group: country, province, city and district fields plus a detail address. After
 * init, the usable parts are those the describe holds and has active; their number is the depth
 * of the region pick.
 */
public class AreaGroupField extends GroupField {

    public AreaGroupField() {
    }

    public AreaGroupField(Map<String, Object> map) {
        super(map);
    }

    /**
     * transient keeps the cache out of Java serialization. null means not yet initialized, while
     * an empty list means initialized with nothing usable.
     */
    private transient List<Field> usableFields;

    public String getAreaCountryFieldName() {
        return getFields().get("area_country");
    }

    public String getAreaProvinceFieldName() {
        return getFields().get("area_province");
    }

    public String getAreaCityFieldName() {
        return getFields().get("area_city");
    }

    public String getAreaDistrictFieldName() {
        return getFields().get("area_district");
    }

    public String getAreaDetailAddressFieldName() {
        return getFields().get("area_detail_address");
    }

    /**
     * Looks the region fields up in the describe. component is the layout part showing the group;
     * the describe alone decides here.
     */
    public void init(ObjectDescribe describe, Component component) {
        // Assigned before the early return, so even a null describe counts as initialized, with no
        // usable fields.
        usableFields = new ArrayList<>();
        Map<String, Field> fields = describe == null ? null : describe.getFields();
        if (fields == null) {
            return;
        }
        // Missing or inactive parts are skipped without leaving a gap. With province absent, the
        // list is country, city, district and the depth is 3. The detail address is never counted.
        for (String name : new String[]{getAreaCountryFieldName(), getAreaProvinceFieldName(), getAreaCityFieldName(), getAreaDistrictFieldName()}) {
            Field field = name == null ? null : fields.get(name);
            // A field with no is_active key counts as active.
            if (field != null && (field.get("is_active") == null || field.getBoolean("is_active"))) {
                usableFields.add(field);
            }
        }
    }

    public boolean isInited() {
        return usableFields != null;
    }

    public List<Field> getUsableFieldList() {
        // Returns a copy, so callers may change the list without touching the cache.
        return usableFields == null ? new ArrayList<Field>() : new ArrayList<>(usableFields);
    }

    public List<String> getUsableFieldNameList() {
        List<String> names = new ArrayList<>();
        for (Field field : getUsableFieldList()) {
            names.add(field.getApiName());
        }
        return names;
    }

    public int getAreaDeep() {
        return getUsableFieldList().size();
    }
}
