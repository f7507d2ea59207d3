/*
 * The lifecycle contract for list loaders: refresh, paging by item time and event-bus
 * registration; SUCCESS and FAILER are status codes.
 */
package com.sybefen.plugin.crm.crm_home.datactrl;

public interface ICrmExecRequstHelper {

    public static int SUCCESS = 1;
    public static int FAILER = 2;

    /**
     * 刷新
     */
    void refresh();

    /**
     * 加载更多
     *
     * @param lastItemTime
     */
    void loadMore(long lastItemTime);

    void registerEBS();

    void unRegisterEB();
}
