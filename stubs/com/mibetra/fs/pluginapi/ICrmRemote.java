// Stand-in for the host app's CRM feed screens (sales records, schedules, CRM info).
package com.mibetra.fs.pluginapi;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.beans.FeedExResForCrmWrapper;
import com.mibetra.fs.pluginapi.crm.config.CrmFeedConfig;
import com.mibetra.fs.pluginapi.crm.old_beans.FCustomerEntity;

import java.util.ArrayList;

public interface ICrmRemote {
    void go2SendSalesRecord(Activity activity, FCustomerEntity customer, Object a2, Object a3);

    void go2SendSalesRecordGeneral(Activity activity, ArrayList<FeedExResForCrmWrapper> objects);

    Intent go2SendSalesRecordGeneralIntent(Activity activity, ArrayList<FeedExResForCrmWrapper> objects);

    void go2SendSRGeneralWithContent(Activity activity, ArrayList<FeedExResForCrmWrapper> objects, String content);

    void go2SendScheduleGeneral(Activity activity, ArrayList<FeedExResForCrmWrapper> objects);

    void go2CrmInfo(Activity activity, CrmFeedConfig config);

    void go2SaleRecord(Activity activity, CrmFeedConfig config);
}
