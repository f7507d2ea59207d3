/*
 * Defines four fixed orderings, each with a display label, a field name and an ascending flag.
 * getSortStrings lists labels in declaration order, which SortAdapter uses as row positions, and
 * getOrder maps a chosen label back to an OrderInfo.
 */
package com.mibetra.fs.metadata.list.sort;

import com.mibetra.fs.metadata.list.beans.search_query2.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public enum SortType {
    ORDER_BY_CREATE_TIME("按创建时间正序", "create_time", true),
    REVERSE_BY_CREATE_TIME("按创建时间倒序", "create_time", false),
    ORDER_BY_LAST_MODIFY_TIME("按最后修改时间正序", "last_modified_time", true),
    REVERSE_BY_LAST_MODIFY_TIME("按最后修改时间倒序", "last_modified_time", false);

    /**
     * Public and not final; getDefaultOrder and getDefaultPos read its current value on each call.
     */
    public static SortType DEFAULT_SORT_TYPE = REVERSE_BY_LAST_MODIFY_TIME;
    String mFieldName;
    String mSortString;
    boolean mIsAscending;

    SortType(String sortString, String fieldName, boolean isAscending) {
        this.mFieldName = fieldName;
        this.mSortString = sortString;
        this.mIsAscending = isAscending;
    }

    public static List<String> getSortStrings() {
        List<String> result = new ArrayList<>();
        for (SortType sortType : SortType.values()) {
            result.add(sortType.mSortString);
        }
        return result;
    }

    public static OrderInfo getOrder(String sortString) {
        OrderInfo order = new OrderInfo();
        for (SortType sortType : SortType.values()) {
            // Labels are unique, so at most one entry matches; an unknown or null label leaves the
            // OrderInfo as constructed.
            if (sortType.mSortString.equals(sortString)) {
                order.fieldName = sortType.mFieldName;
                order.isAsc = sortType.mIsAscending;
            }
        }
        return order;
    }

    public static OrderInfo getDefaultOrder() {
        OrderInfo order = new OrderInfo();
        order.fieldName = DEFAULT_SORT_TYPE.mFieldName;
        order.isAsc = DEFAULT_SORT_TYPE.mIsAscending;
        return order;
    }

    public static int getDefaultPos() {
        // Position follows declaration order, so REVERSE_BY_LAST_MODIFY_TIME gives 3, matching its
        // index in getSortStrings.
        for (int i = 0; i < values().length; i++) {
            if (values()[i] == SortType.DEFAULT_SORT_TYPE) {
                return i;
            }
        }
        // Reached only if DEFAULT_SORT_TYPE has been set to null.
        return - 1;
    }

}
