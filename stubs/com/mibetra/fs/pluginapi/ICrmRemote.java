// Stand-in for the host app's ICrmRemote.
package com.mibetra.fs.pluginapi;

public interface ICrmRemote {
    void go2SendSRGeneralWithContent(android.app.Activity a0, java.util.ArrayList<com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper> a1, String a2);
    void go2SendScheduleGeneral(android.app.Activity a0, java.util.ArrayList<com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper> a1);
    void go2SendSalesRecord(android.app.Activity a0, com.mibetra.fs.pluginapi.crm.old_beans.FCustomerEntity a1, Object a2, Object a3);
    void go2SendSalesRecord(android.app.Activity a0, Object a1, Object a2, Object a3);
    void go2CrmInfo(android.app.Activity a0, com.mibetra.fs.pluginapi.crm.config.CrmFeedConfig a1);
    void go2SendSalesRecordGeneral(android.app.Activity a0, java.util.ArrayList<com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper> a1);
    android.content.Intent go2SendSalesRecordGeneralIntent(android.app.Activity a0, java.util.ArrayList<com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper> a1);
    void go2SaleRecord(android.app.Activity a0, com.mibetra.fs.pluginapi.crm.config.CrmFeedConfig a1);
}
