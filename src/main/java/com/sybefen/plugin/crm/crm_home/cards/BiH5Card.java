/*
 * Defines the BI report home card, which is built from one layout entry rather than a rules list,
 * counts as available only on the default home page, shows an SCBIH5View and requests no data.
 */
package com.sybefen.plugin.crm.crm_home.cards;

import android.content.Context;
import android.view.LayoutInflater;

import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCBIH5View;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

/**
 *CRM首页BI报表 H5卡片
 */

public class BiH5Card extends SmartCard<Object> {

    public BiH5Card(HomePageType homePageType, HomePageLayoutsInfo info) {
        // The rules list is passed as null, so the single given layout entry is applied directly
        // through applyLayoutInfo.
        super(homePageType, SmartCardType.BI_H5, CrmLayoutRightCode.BIReport, null);
        applyLayoutInfo(info);
    }

    @Override
    public boolean isAvailable() {
        return HomePageType.DEFAULT == homePageType;
    }

    @Override
    public SCViewBase createView(Context context) {
        return new SCBIH5View(context, LayoutInflater.from(context));

    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {
        // Returning null means this card supplies no request executor at all.
        return null;
    }

}
