/*
 * Carries no data; when it is posted, CrmBaseListFragment restarts its list load.
 */
package com.sybefen.plugin.crm.commonlist.event;

/**
 * 列表刷新的Event
 */
public class ListRefreshEvent {
    public ListRefreshEvent() {
    }

}
