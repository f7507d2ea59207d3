/*
 * Reads a count field's settings from its map: the count type, the counted field's api name and
 * type, the decimal places of the result, and the detail object's api name. The counted field's
 * type is looked up by key through FieldType.valueOfKey.
 */
package com.mibetra.fs.metadata.beans.formfields;

import com.mibetra.fs.metadata.beans.fields.FieldType;
import java.util.Map;

/**
 * A count (summary) over the records of a detail object: the function, the counted field and
 * its type, and the decimal places of the result.
 */
public class CountFormField extends FormField {

    public CountFormField() {
    }

    public CountFormField(Map<String, Object> map) {
        super(map);
    }

    public String getCountType() {
        return getString("count_type");
    }

    public String getCountFieldName() {
        return getString("count_field_api_name");
    }

    public FieldType getCountFieldType() {
        return FieldType.valueOfKey(getString("count_field_type"));
    }

    public int getDecimalPlaces() {
        return getInt("decimal_places");
    }

    public String getSubObjApiName() {
        return getString("sub_object_describe_apiname");
    }
}
