/*
 * One search condition as carried in JSON: a kind string plus a map from field name to value, both
 * under keys matching the property names.
 */
package com.mibetra.fs.metadata.list.beans.search_query;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class SearchQueryCondition implements Serializable {

    /**
     * 查询条件的类型，取值见 {@link ConditionType}
     */
    private String conditionType;

    /**
     * 查询条件的键值对
     */
    private Map<String, String> conditions;

    /**
     * The kind is plain text, so it should be one of ConditionType's descriptions, which
     * ConditionType.getDesc supplies; nothing here checks the value.
     */
    @JSONField(name = "conditionType")
    public String getConditionType() {
        return conditionType;
    }

    @JSONField(name = "conditionType")
    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    @JSONField(name = "conditions")
    public Map<String, String> getConditions() {
        return conditions;
    }

    @JSONField(name = "conditions")
    public void setConditions(Map<String, String> conditions) {
        this.conditions = conditions;
    }
}
