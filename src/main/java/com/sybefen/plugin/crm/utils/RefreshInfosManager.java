/*
 * Accumulates paged list results. setAllItems replaces the whole data set and also treats it as
 * the latest page. appendPage adds a page to the total and records it as the latest. isPageFull
 * compares both counts with the page size, and item lookups return null rather than throwing for
 * positions out of range.
 */
package com.sybefen.plugin.crm.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 初步封装对刷新列表结果的管理
 * 如：加载(引入)数据源，加载新的一页
 */
public class RefreshInfosManager<T> {
    private final int defaultPageSize = 20;
    private int pageSize = defaultPageSize;
    /* 完整的数据 */
    private List<T> allItems;
    /* 最新的一页数据 */
    private List<T> latestPage;

    public RefreshInfosManager() {
        // default page size is 20
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isPageFull() {
        // With pageSize 20, a 20-item page followed by a 7-item page gives a total of 27 but a
        // latest count of 7, so the result is false.
        return getAllCount() >= pageSize &&
                getLatestPageCount() >= pageSize;
    }

    public List<T> getAllItems() {
        return allItems;
    }

    public void setAllItems(List<T> allItems) {
        // One list instance serves as both the total and the latest page, so a later appendPage
        // adds into the caller's own list.
        this.allItems = allItems;
        this.latestPage = allItems;
    }

    /**
     * 加载新的一页
     */
    public void appendPage(List<T> addedItems) {
        this.latestPage = addedItems;
        // Appending before any setAllItems starts a fresh list.
        if (this.allItems == null) {
            this.allItems = new ArrayList<>();
        }
        // A null page still becomes latestPage, giving a latest count of 0, which makes isPageFull
        // false.
        if (addedItems != null) {
            this.allItems.addAll(addedItems);
        }
    }

    public int getAllCount() {
        return sizeOf(this.allItems);
    }

    public T getLastItem() {
        return getItem(getAllCount() - 1);
    }

    public T getItem(int position) {
        // Valid positions are 0 to count-1. With count 0 every position returns null, so
        // getLastItem on empty data returns null.
        if(getAllCount() <=0 || position < 0 ||
                position > getAllCount()-1) {
            return null;
        }
        return getAllItems().get(position);
    }

    public int getLatestPageCount() {
        return sizeOf(this.latestPage);
    }

    private int sizeOf(List<?> items) {
        return items == null ? 0 : items.size();
    }
}
