/*
 * Describes a search request in the search_query2 format: paging, filters, sort orders and where
 * clauses, mapped by fastjson to the keys limit, offset, filters, orders and wheres. The private
 * constructor leaves Builder as the way code in this class family creates instances; Builder
 * applies defaults and input checks, then hands its own lists to the new object. The public
 * setters skip those checks, so setLimit(0) is stored as 0.
 */
package com.mibetra.fs.metadata.list.beans.search_query2;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.beans.fields.Where;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchQueryInfo implements Serializable {


    public static final int DEFAULT_LIMIT = 20;

    public static final int DEFAULT_NUM_OFFSET = 0;

    private int limit;

    private int offset;

    private List<FilterInfo> filterInfos;

    private List<OrderInfo> orderInfos;

    private List<Where> wheres;

    /**
     * The lists are not copied: the built object and the Builder share them, so adding to the
     * Builder after build, or calling build twice, leaves several objects seeing the same entries.
     */
    private SearchQueryInfo(Builder builder) {
        this.limit = builder.limit;
        this.offset = builder.offset;
        this.orderInfos = builder.orderInfos;
        this.filterInfos = builder.filterInfos;
        this.wheres = builder.wheres;
    }

    @JSONField(name = "limit")
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @JSONField(name = "limit")
    public int getLimit() {
        return limit;
    }

    @JSONField(name = "offset")
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @JSONField(name = "offset")
    public int getOffset() {
        return offset;
    }

    @JSONField(name = "filters")
    public void setFilterInfos(List<FilterInfo> searchQueryConditions) {
        this.filterInfos = searchQueryConditions;
    }

    @JSONField(name = "filters")
    public List<FilterInfo> getFilterInfos() {
        return filterInfos;
    }

    @JSONField(name = "orders")
    public void setOrderInfos(List<OrderInfo> searchQueryOrders) {
        this.orderInfos = searchQueryOrders;
    }

    @JSONField(name = "orders")
    public List<OrderInfo> getOrderInfos() {
        return orderInfos;
    }

    @JSONField(name = "wheres")
    public List<Where> getWheres() {
        return wheres;
    }

    @JSONField(name = "wheres")
    public void setWheres(List<Where> wheres) {
        this.wheres = wheres;
    }


    public static class Builder {

        private int limit = DEFAULT_LIMIT;

        private int offset = DEFAULT_NUM_OFFSET;

        private List<OrderInfo> orderInfos = new ArrayList<>();

        private List<FilterInfo> filterInfos = new ArrayList<>();

        private List<Where> wheres = new ArrayList<>();

        public Builder() {

        }

        /**
         * Any non-positive value falls back to the default, e.g. limit(0) or limit(-5) gives 20,
         * while limit(50) keeps 50.
         */
        public Builder limit(int limit) {
            if (limit > 0) {
                this.limit = limit;
            } else {
                this.limit = DEFAULT_LIMIT;
            }
            return this;
        }

        /**
         * A negative offset is ignored rather than replaced, so the earlier value stays:
         * offset(10) then offset(-1) leaves 10, and with no valid call it stays 0.
         */
        public Builder offset(int offset) {
            if (offset>=0) {
                this.offset = offset;
            }
            return this;
        }

        /**
         * Null orders are skipped; the rest keep the order in which they were added, which is the
         * order they appear in the request.
         */
        public Builder addOrder(OrderInfo searchQueryOrder) {
            if (null != searchQueryOrder) {
                this.orderInfos.add(searchQueryOrder);
            }
            return this;
        }

        public Builder addFilter(FilterInfo filterInfo) {
            if (null != filterInfo) {
                this.filterInfos.add(filterInfo);
            }
            return this;
        }

        /**
         * Only a null collection is skipped; null elements inside it are added as they are, unlike
         * addFilter.
         */
        public Builder addFilters(Collection<FilterInfo> filterInfos) {
            if (null != filterInfos) {
                this.filterInfos.addAll(filterInfos);
            }
            return this;
        }

        /**
         * Like addFilters, appends each element of a non-null collection and ignores a null one.
         */
        public Builder addWheres(Collection<Where> wheres){
            if(null != wheres){
                this.wheres.addAll(wheres);
            }

            return this;
        }

        public SearchQueryInfo build() {
            return new SearchQueryInfo(this);
        }
    }

}
