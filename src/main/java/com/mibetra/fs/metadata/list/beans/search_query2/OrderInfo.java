/*
 * Sort key in the search_query2 request format, sent as "fieldName" and "isAsc".
 */
package com.mibetra.fs.metadata.list.beans.search_query2;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.metadata.list.beans.search_query.SearchQueryOrder;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    @JSONField(name = "fieldName")
    public String fieldName;

    @JSONField(name = "isAsc")
    public boolean isAsc;

    public OrderInfo() {
    }


    /**
     * Converts a search_query SearchQueryOrder by copying field and direction; a null argument
     * throws NullPointerException.
     */
    public OrderInfo(SearchQueryOrder searchQueryOrder) {
        fieldName = searchQueryOrder.getField();
        isAsc = searchQueryOrder.getIsAscending();
    }
}
