/*
 * Supplies the detail header for marketing event records. It accepts only DetailBeans whose object
 * type is MarketingEvent, uses the event's show name as the title and highlights locked events.
 * Its items are two text rows: the activity period and the event type.
 */
package com.sybefen.plugin.crm.marketingevent.views;

import android.content.Context;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketingEventDoViewPresenter extends BaseDetailObjViewPresenter<MarketingEventInfo> {
    @Override
    public boolean accepts(DetailBean orgData) {
        return isMarketingEventBean(orgData);
    }

    @Override
    public boolean isHighlighted(MarketingEventInfo info) {
        return isInfoLocked(info);
    }

    @Override
    public String getTitle(MarketingEventInfo info) {
        return getDisplayName(info);
    }

    @Override
    protected List createItems(Context context, MarketingEventInfo info) {
        return buildDetailItems(context, info);
    }


    public boolean isMarketingEventBean(DetailBean orgData) {
        // Comparing enum constants with == is an identity check, so a null type is rejected as
        // well.
        return orgData != null && orgData.objectType != null && orgData.objectType == ServiceObjectType.MarketingEvent;
    }

    public String getDisplayName(MarketingEventInfo info) {
        return info == null ? null : info.getShowName();
    }

    /**
     * A null event yields an empty list rather than null.
     */
    protected List<ObjItemData> buildDetailItems(Context context, MarketingEventInfo info) {
        List<ObjItemData> items = new ArrayList<>();
        if (info != null) {
            // Without show rights, the date is replaced by "*****" before the "--" default.
            String begin = CrmStrUtils.defaultIfEmpty(FieldAuthUtils.isHasShowRight(info.getBeginDate()) ?
                    DateTimeUtils.formatTime4(context, info.getBeginDate()) : "*****", "--");
            // The end date follows the same rule as the begin date. For example, a hidden begin
            // date and an end date that formats to empty give "***** - --".
            String end = CrmStrUtils.defaultIfEmpty(FieldAuthUtils.isHasShowRight(info.getEndDate()) ?
                    DateTimeUtils.formatTime4(context, info.getEndDate()) : "*****", "--");
            // The period is joined as "begin - end" from the two strings built above.
            items.add(new ObjItemData(1, "活动周期", begin + " - " + end, ObjItemType.TEXT));
            items.add(new ObjItemData(2, "活动类型", info.getShowEventTypeName(), ObjItemType.TEXT));
        }
        return items;
    }

    public boolean isInfoLocked(MarketingEventInfo info) {
        // A missing event is treated as unlocked.
        return info == null ? false : info.checkLocked();
    }

}
