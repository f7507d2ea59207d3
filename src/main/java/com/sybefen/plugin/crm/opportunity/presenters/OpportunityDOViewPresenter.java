/*
 * Describes how an opportunity appears as a detail object. It accepts a DetailBean whose
 * objectType is Opportunity, takes the show name as the title, highlights the entry when it is
 * locked, and builds two text rows: expected deal date and amount. Each row is replaced by
 * asterisks when FieldAuthUtils denies display of its field.
 */
package com.sybefen.plugin.crm.opportunity.presenters;

import android.content.Context;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class OpportunityDOViewPresenter extends BaseDetailObjViewPresenter {
    @Override
    public boolean isHighlighted(Object data) {
        // Highlighting depends only on the lock state; a null cast value gives false through
        // isLocked.
        OpportunityInfo info = (OpportunityInfo) data;
        return isLocked(info);
    }

    @Override
    public String getTitle(Object data) {
        return getShowName((OpportunityInfo) data);
    }

    @Override
    protected List createItems(Context context, Object data) {
        return buildDetailItems(context, (OpportunityInfo) data);
    }

    @Override
    public boolean accepts(Object data) {
        // Returns false for null, so the casts in the other methods assume accepts has already
        // matched.
        return isOpportunityBean((DetailBean) data);
    }

    public boolean isOpportunityBean(DetailBean data) {
        return data != null && data.objectType == ServiceObjectType.Opportunity;
    }

    public String getShowName(OpportunityInfo info) {
        // Null gives "" so the title is never null.
        return info == null ? "" : info.mShowName;
    }

    protected List<ObjItemData> buildDetailItems(Context context, OpportunityInfo info) {
        List<ObjItemData> list = new ArrayList<>();
        // Null info yields an empty row list instead of failing.
        if (info != null) {
            String expectedDealTime;
            // Display rights are checked on the field value itself; without them the row shows
            // "*****" instead of the date.
            if (FieldAuthUtils.isHasShowRight(info.mExpectedDealTime)) {
                // An empty formatted date shows the placeholder "未填写".
                expectedDealTime = CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime4(context, info.mExpectedDealTime), "未填写");
            } else {
                expectedDealTime = "*****";
            }
            list.add(new ObjItemData(0, "预计成交日期", expectedDealTime, ObjItemType.TEXT));

            String showExpectedSalesAmount;
            if (FieldAuthUtils.isHasShowRight(info.mExpectedSalesAmount)) {
                // Rights are checked on mExpectedSalesAmount, but the text shown is
                // mShowExpectedSalesAmount formatted in digit groups.
                showExpectedSalesAmount = CrmStrUtils.formatGroupedInteger(info.mShowExpectedSalesAmount);
            } else {
                showExpectedSalesAmount = "*****";
            }
            // Row ids 0 and 1 follow the order in which the rows are added.
            list.add(new ObjItemData(1, "金额 (元)", showExpectedSalesAmount, ObjItemType.TEXT));
        }
        return list;
    }


    public boolean isLocked(OpportunityInfo opportunity) {
        // Null counts as not locked.
        return opportunity != null && opportunity.checkLocked();
    }
}
