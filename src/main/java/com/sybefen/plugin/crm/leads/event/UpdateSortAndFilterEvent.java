/*
 * Event object that carries the CustomFilterType chosen for the lead list's sort and filter
 * update.
 */
package com.sybefen.plugin.crm.leads.event;

import com.sybefen.plugin.crm.filter.beans.CustomFilterType;

/**
 * Description :
 * 线索更新筛选事件
 */
public class UpdateSortAndFilterEvent {
    public CustomFilterType filterType;
    public UpdateSortAndFilterEvent(CustomFilterType customFilterType) {
        filterType = customFilterType;
    }
}
