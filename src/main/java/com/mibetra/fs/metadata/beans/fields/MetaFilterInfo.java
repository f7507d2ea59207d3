/*
 * Wraps one filter map from a lookup field's condition group and reads its field name, operator,
 * value type and values through the inherited MetaData getters.
 */
package com.mibetra.fs.metadata.beans.fields;

import com.mibetra.fs.metadata.beans.MetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One condition of a lookup field: field, operator and values. value_type 2 takes its values from
 * the record being edited.
 */
public class MetaFilterInfo extends MetaData {

    public MetaFilterInfo() {
    }

    public MetaFilterInfo(Map<String, Object> map) {
        super(map);
    }

    public String getFieldName() {
        return getString("field_name");
    }

    public String getOperator() {
        return getString("operator");
    }

    /**
     * Every entry of field_values becomes text through String.valueOf, so a number 3 becomes "3"
     * and a null element becomes "null".
     */
    public List<String> getFieldValues() {
        List<String> values = new ArrayList<>();
        for (Object value : getList("field_values")) {
            values.add(String.valueOf(value));
        }
        return values;
    }

    public int getValueType() {
        return getInt("value_type");
    }
}
