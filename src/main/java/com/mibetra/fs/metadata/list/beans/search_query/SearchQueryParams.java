/*
 * Holds the paging, condition, range, sort, projection and object-reference settings of a search
 * request as a JSON bean, each property mapped by fastjson to a key of the same name. The nested
 * Builder only carries default values (limit 20, offset 0, empty lists and an empty projection),
 * while the outer object starts with zeros and nulls.
 */
package com.mibetra.fs.metadata.list.beans.search_query;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchQueryParams implements Serializable {

    /**
     * 默认的分页数量
     */
    public static final int DEFAULT_NUM_PER_PAGE = 20;

    /**
     * 默认的偏移量
     */
    public static final int DEFAULT_NUM_OFFSET = 0;

    /**
     * limit and offset are primitive, so a new object or a JSON body without them gives 0 for
     * both, not the DEFAULT constants; only the Builder fields start from those constants.
     */
    private int limit;

    private int offset;

    /**
     * Key-value conditions of each ConditionType kind go here; range bounds are kept apart in
     * rangeConditions.
     */
    private List<SearchQueryCondition> conditions;

    private List<String> includedObjectReferences;

    private SearchQueryDataProjection dataProjection;

    private List<SearchQueryRangeCondition> rangeConditions;

    private List<SearchQueryOrder> orders;


    @JSONField(name = "conditions")
    public List<SearchQueryCondition> getConditions() {
        return conditions;
    }

    @JSONField(name = "conditions")
    public void setConditions(List<SearchQueryCondition> conditions) {
        this.conditions = conditions;
    }

    @JSONField(name = "dataProjection")
    public SearchQueryDataProjection getDataProjection() {
        return dataProjection;
    }

    @JSONField(name = "dataProjection")
    public void setDataProjection(SearchQueryDataProjection dataProjection) {
        this.dataProjection = dataProjection;
    }

    @JSONField(name = "includedObjectReferences")
    public List<String> getIncludedObjectReferences() {
        return includedObjectReferences;
    }

    @JSONField(name = "includedObjectReferences")
    public void setIncludedObjectReferences(List<String> includedObjectReferences) {
        this.includedObjectReferences = includedObjectReferences;
    }

    @JSONField(name = "limit")
    public int getLimit() {
        return limit;
    }

    @JSONField(name = "limit")
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @JSONField(name = "offset")
    public int getOffset() {
        return offset;
    }

    @JSONField(name = "offset")
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @JSONField(name = "orders")
    public List<SearchQueryOrder> getOrders() {
        return orders;
    }

    @JSONField(name = "orders")
    public void setOrders(List<SearchQueryOrder> orders) {
        this.orders = orders;
    }

    @JSONField(name = "rangeConditions")
    public List<SearchQueryRangeCondition> getRangeConditions() {
        return rangeConditions;
    }

    @JSONField(name = "rangeConditions")
    public void setRangeConditions(List<SearchQueryRangeCondition> rangeConditions) {
        this.rangeConditions = rangeConditions;
    }

    /**
     * Starts every list empty rather than null and the projection as an empty object, so code
     * filling it can add without null checks; the fields are protected, so subclasses read them
     * directly.
     */
    public static class Builder {

        protected int limit = DEFAULT_NUM_PER_PAGE;

        protected int offset = DEFAULT_NUM_OFFSET;

        protected List<SearchQueryCondition> conditions = new ArrayList<>();

        protected List<String> includedObjectReferences = new ArrayList<>();

        protected SearchQueryDataProjection dataProjection = new SearchQueryDataProjection();

        protected List<SearchQueryRangeCondition> rangeConditions = new ArrayList<>();

        protected List<SearchQueryOrder> orders = new ArrayList<>();

    }
}
