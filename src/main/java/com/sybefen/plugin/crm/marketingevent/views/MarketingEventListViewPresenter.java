/*
 * Renders marketing events in the main list. Each ListBean of type MarketingEvent gets an
 * ObjModelProgressTextNum showing the event name as title, plus two child rows for the activity
 * period and the event type. Dates the user has no show right for appear masked. Items are keyed
 * by event ID, use the creation time as item ID and open MarketingEventDetailAct when tapped.
 */
package com.sybefen.plugin.crm.marketingevent.views;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelProgressTextNum;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.marketingevent.MarketingEventDetailAct;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketingEventListViewPresenter extends BaseListViewPresenter<MarketingEventInfo> {

    @Override
    public boolean accepts(Object orgData) {
        // The cast throws ClassCastException for data that is not a ListBean. A null passes the
        // cast and is rejected by the check.
        return isMarketingEventBean((ListBean) orgData);
    }

    @Override
    protected boolean hasItemBackground() {
        return true;
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object listBean) {
        return createModelView(context, (ListBean) listBean);
    }

    @Override
    protected void bindView(CrmModelView modelView, Object listBean) {
        bindModelView(modelView, (ListBean) listBean);
    }

    public boolean isMarketingEventBean(ListBean listBean) {
        // Enum identity comparison, so a null objectType simply fails the check.
        return listBean != null && listBean.objectType == ServiceObjectType.MarketingEvent;
    }

    protected CrmModelView createModelView(Context context, ListBean listBean) {
        return new ObjModelProgressTextNum(context);
    }

    protected void bindModelView(CrmModelView modelView, ListBean listBean) {
        // Nothing is bound unless both the view and the data have the expected types. Otherwise
        // the view keeps whatever content it already had.
        if (modelView instanceof ObjModelProgressTextNum && listBean.data instanceof MarketingEventInfo) {
            ObjModelProgressTextNum objModelRec = (ObjModelProgressTextNum) modelView;
            MarketingEventInfo info = (MarketingEventInfo) listBean.data;

            objModelRec.setTitleOnly(info.getName(), true);
            List numList = new ArrayList<>();
            // Without show right a date is replaced by "*****". A date that formats to empty falls
            // back to "--".
            String begin = CrmStrUtils.defaultIfEmpty(FieldAuthUtils.isHasShowRight(info.getBeginDate()) ?
                    DateTimeUtils.formatTime4(objModelRec.getContext(), info.getBeginDate()) : "*****", "--");
            String end = CrmStrUtils.defaultIfEmpty(FieldAuthUtils.isHasShowRight(info.getEndDate()) ?
                    DateTimeUtils.formatTime4(objModelRec.getContext(), info.getEndDate()) : "*****", "--");

            numList.add(objModelRec.createModel(modelView.getContext(), "活动周期", begin + " - " + end));
            // The type row uses the show name of the event type, unlike the relation list.
            numList.add(objModelRec.createModel(modelView.getContext(), "活动类型", info.getShowEventTypeName()));
            objModelRec.setChildViews(numList);
        }

    }

    @Override
    public String getKey(MarketingEventInfo info) {
        // The event ID is the item's key.
        return info.getMarketingEventID();
    }

    @Override
    public long getItemId(MarketingEventInfo info) {
        // Creation time serves as the numeric item ID, with 0 for a null event. Two events created
        // at the same moment get the same ID.
        return info == null ? 0 : info.getCreateTime();
    }

    @Override
    public void openDetail(Activity activity, MarketingEventInfo info) {
        // Only the event ID is passed to the detail screen.
        activity.startActivity(MarketingEventDetailAct.getIntent(activity, info.getMarketingEventID()));
    }

}
