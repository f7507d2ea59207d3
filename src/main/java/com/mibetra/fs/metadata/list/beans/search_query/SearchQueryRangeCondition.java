/*
 * Describes one range filter on a single field: a lower and upper bound kept as strings, plus
 * flags saying whether each bound itself is included; every property maps to a JSON key of the
 * same name.
 */
package com.mibetra.fs.metadata.list.beans.search_query;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 范围容器
 * <code>
 * <p>
 * rangeConditions : [
 * <p>
 * {
 * <p>
 * fieldName: "create_time",
 * <p>
 * from: null,
 * <p>
 * to: "1462177583000"
 * <p>
 * }
 * <p>
 * ]
 * </code>
 */
public class SearchQueryRangeCondition implements Serializable {

    /**
     * 需要查询范围的字段名
     */
    private String fieldName;

    /**
     * 下限
     */
    private String from;

    /**
     * 上限
     */
    private String to;

    /**
     * 是否包含下限
     */
    private boolean includeLower;

    /**
     * 是否包含上限
     */
    private boolean includeUpper;

    @JSONField(name = "fieldName")
    public String getFieldName() {
        return fieldName;
    }

    @JSONField(name = "fieldName")
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Bounds are strings, not numbers, so a millisecond timestamp as in the class example is
     * passed as text; either bound may be null, as the example shows for from.
     */
    @JSONField(name = "from")
    public String getFrom() {
        return from;
    }

    @JSONField(name = "from")
    public void setFrom(String from) {
        this.from = from;
    }

    @JSONField(name = "to")
    public String getTo() {
        return to;
    }

    @JSONField(name = "to")
    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Both inclusion flags are primitive, so unless set or sent as true each reads false, meaning
     * that bound is not included.
     */
    @JSONField(name = "includeLower")
    public boolean getIncludeLower() {
        return includeLower;
    }

    @JSONField(name = "includeLower")
    public void setIncludeLower(boolean includeLower) {
        this.includeLower = includeLower;
    }

    @JSONField(name = "includeUpper")
    public boolean getIncludeUpper() {
        return includeUpper;
    }

    @JSONField(name = "includeUpper")
    public void setIncludeUpper(boolean includeUpper) {
        this.includeUpper = includeUpper;
    }
}
