/*
 * Callback a delegate calls when an update event asks for a refresh.
 */
package com.sybefen.plugin.crm.crm_home.datactrl;

public interface IEventBusListener {
    void startEventRefresh();
}
