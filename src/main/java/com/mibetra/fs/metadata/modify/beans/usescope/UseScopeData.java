/*
 * Reads a use-scope filter stored under the key "value", expected to hold a "type" operator and a
 * "conditions" list, and turns a where-map into display text. Each condition becomes its quoted
 * left label, the operator's display word and its quoted right label. The conditions are then
 * joined by a comma plus the where-map's own operator word.
 */
package com.mibetra.fs.metadata.modify.beans.usescope;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.MetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UseScopeData extends MetaData {

    public UseScopeData(Map<String, Object> map) {
        super(map);
    }

    public UseScopeConditionType getFirstLevelConditionOpertator() {
        Map<String, Object> wheres = (Map<String, Object>) get("value");

        if (wheres != null) {
            String operator = (String) wheres.get("type");
            // A missing or unknown type gives null.
            return UseScopeConditionType.valueOfType(operator);
        } else {
            return null;
        }
    }

    public List<Map<String, Object>> getFirstLevelConditions() {
        Map<String, Object> wheres = (Map<String, Object>) get("value");
        if (wheres == null) {
            return null;
        }
        return (List<Map<String, Object>>) wheres.get("conditions");
    }

    /**
     * where must not be null. Example: type "and" with conditions {left label Name, type EQ, right
     * label "x"} and {left label Age, type GT, right label "18"} gives "Name"等于"x", 且"Age"大于"18".
     */
    public String getFirstConditionShowContent(Map<String, Object> where) {
        List<Map<String, Object>> conditions = (List<Map<String, Object>>) where.get("conditions");
        List<String> firstConditionWhere = new ArrayList<>();
        if (conditions != null && !conditions.isEmpty()) {
            for (Map<String, Object> condition : conditions) {
                String fieldName = "";
                // A missing left unit or label leaves the name empty, shown as two quotes.
                if (getConditionUnit(condition, "left") != null && getConditionUnit(condition, "left").get("label") != null) {
                    fieldName = getConditionUnit(condition, "left").get("label").toString();
                }

                Object condotionValue = null;
                if (getConditionUnit(condition, "right") != null) {
                    condotionValue = getConditionUnit(condition, "right").get("label");
                }
                String inputValue = "";
                // Only a String or a List label is shown, with list items joined by comma and
                // space; any other type, or none, yields an empty value.
                if (condotionValue instanceof String) {
                    inputValue = (String) condotionValue;
                } else if (condotionValue instanceof List) {
                    inputValue = TextUtils.join(", ", (List<String>) condotionValue);
                }
                fieldName = getValueShow(fieldName);
                // An unknown operator adds nothing, so the name and value run together.
                String operator = getTypeLabel((String) condition.get("type"));

                inputValue = getValueShow(inputValue);

                firstConditionWhere.add("" + fieldName + operator + inputValue);
            }
        }

        // With no conditions the result is empty.
        return TextUtils.join(", " + getTypeLabel((String) where.get("type")), firstConditionWhere);
    }

    private Map<String, Object> getConditionUnit(Map<String, Object> map, String name) {
        if (map == null) {
            return null;
        }
        return (Map<String, Object>) map.get(name);
    }

    private String getTypeLabel(String value) {
        return UseScopeConditionType.valueOfType(value) == null ? "" : UseScopeConditionType.valueOfType(value).description;
    }

    private String getValueShow(String value) {
        return "\"" + value + "\"";
    }

}
