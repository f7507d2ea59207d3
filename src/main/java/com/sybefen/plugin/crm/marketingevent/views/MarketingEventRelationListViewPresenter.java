/*
 * Renders marketing events in a relation list. Like the main list, it shows the event name with
 * period and type rows in an ObjModelProgressTextNum and opens MarketingEventDetailAct by event
 * ID. Unlike the main list, it formats both dates without a field show-right check, shows the raw
 * event type name and does not override hasItemBackground.
 */
package com.sybefen.plugin.crm.marketingevent.views;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelProgressTextNum;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.marketingevent.MarketingEventDetailAct;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketingEventRelationListViewPresenter extends BaseListViewPresenter<MarketingEventInfo> {

    @Override
    public boolean accepts(Object orgData) {
        // The cast throws ClassCastException for data that is not a ListBean. A null is rejected
        // by isMarketingEventBean.
        return isMarketingEventBean((ListBean) orgData);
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
        // Besides null beans, this also rejects beans with no object type.
        return listBean != null && listBean.objectType != null && listBean.objectType == ServiceObjectType.MarketingEvent;
    }

    protected CrmModelView createModelView(Context context, ListBean listBean) {
        return new ObjModelProgressTextNum(context);
    }

    protected void bindModelView(CrmModelView modelView, ListBean listBean) {
        // If either the view or the data has another type, the view is left unbound.
        if (modelView instanceof ObjModelProgressTextNum && listBean.data instanceof MarketingEventInfo) {
            ObjModelProgressTextNum objModelRec = (ObjModelProgressTextNum) modelView;
            MarketingEventInfo info = (MarketingEventInfo) listBean.data;

            objModelRec.setTitleOnly(info.getName(), true);
            List numList = new ArrayList<>();

            // Dates are formatted unconditionally, and an empty result becomes "--". For example,
            // two empty dates show "-- - --".
            String begin = CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime4(objModelRec.getContext(), info.getBeginDate()), "--");
            String end = CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime4(objModelRec.getContext(), info.getEndDate()), "--");

            numList.add(objModelRec.createModel(modelView.getContext(), "活动周期", begin + " - " + end));
            // Uses the raw event type name, not the show name used by the main list.
            numList.add(objModelRec.createModel(modelView.getContext(), "活动类型", info.getEventTypeName()));
            objModelRec.setChildViews(numList);
        }

    }

    @Override
    public String getKey(MarketingEventInfo info) {
        return info.getMarketingEventID();
    }

    @Override
    public long getItemId(MarketingEventInfo info) {
        // Creation time doubles as the item ID, with 0 for a null event.
        return info == null ? 0 : info.getCreateTime();
    }

    @Override
    public void openDetail(Activity activity, MarketingEventInfo info) {
        // The detail screen receives only the event ID.
        activity.startActivity(MarketingEventDetailAct.getIntent(activity, info.getMarketingEventID()));
    }

}
