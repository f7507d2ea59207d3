/*
 * Presents visit records in a shared CRM list: it accepts only beans whose object type is Visit
 * and builds one text-with-status row view per item. Each row is filled with the customer name, a
 * status badge, the plan date and the owner, and a tap opens the visit detail screen. The base
 * list presenter calls the overridden hooks, which cast the incoming object and forward it to the
 * typed public or protected methods below, so subclasses can override the typed versions.
 */
package com.sybefen.plugin.crm.visit.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.visit.VisitDetailAct;
import com.sybefen.plugin.crm.visit.beans.VisitStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VisitRelationListViewPresenter extends BaseListViewPresenter {
    /**
     * Shared by every row this presenter binds; the pattern writes year, month and day with
     * Chinese unit characters.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    @Override
    protected CrmModelView createViewInstance(Context context, Object modelBean) {
        return createModelView(context, (ListBean) modelBean);
    }

    @Override
    public String getKey(Object modelBean) {
        VisitInfo visitInfo = (VisitInfo) modelBean;
        return getVisitId(visitInfo);
    }

    @Override
    public void openDetail(Activity context, Object obj) {
        VisitInfo visitInfo = (VisitInfo) obj;
        openDetail(context, visitInfo);
    }

    @Override
    protected void bindView(CrmModelView view, Object obj) {
        fillModelView(view, (ListBean) obj);
    }

    @Override
    public long getItemId(Object modelBean) {
        VisitInfo visitInfo = (VisitInfo) modelBean;
        return getVisitItemId(visitInfo);
    }

    @Override
    public boolean accepts(Object modelBean) {
        return isVisitType((ListBean) modelBean);
    }

    public void openDetail(Activity context, VisitInfo visitInfo) {
        Intent intent = VisitDetailAct.getIntent(context, visitInfo);
        context.startActivity(intent);
    }

    /**
     * Returns 0 for every visit, so the item id does not tell rows apart; the visitId returned by
     * getKey is the distinguishing value.
     */
    public long getVisitItemId(VisitInfo visitInfo) {
        return 0;
    }

    public String getVisitId(VisitInfo visitInfo) {
        return visitInfo.visitId;
    }

    /**
     * A null bean is rejected instead of throwing.
     */
    public boolean isVisitType(ListBean modelBean) {
        return modelBean != null && modelBean.objectType == ServiceObjectType.Visit;
    }

    protected CrmModelView createModelView(Context context, ListBean bean) {
        return new ObjModelTextStatus(context);
    }

    protected void fillModelView(CrmModelView view, ListBean modelBean) {
        if (view instanceof ObjModelTextStatus) {
            ObjModelTextStatus statusView = (ObjModelTextStatus) view;
            List<CrmModelView> modelViewList = new ArrayList<>();
            VisitInfo visitInfo = (VisitInfo) modelBean.data;
            String customerName = visitInfo.mShowCustomerName;
            // Without show permission on the visit time the date is masked with asterisks;
            // otherwise visitTime is read as epoch milliseconds.
            String planDate = FieldAuthUtils.isHasShowRight(visitInfo.visitTime) ? dateFormat.format(new Date(visitInfo.visitTime)) : "*****";
            VisitStatus status = VisitStatus.getStatusByKey(visitInfo.status);
            ((ObjModelTextStatus) view).setValues(customerName, status.resId, status.des);

            // With no customer name the title falls back to a hint text instead of staying blank.
            if (TextUtils.isEmpty(customerName)) {
                statusView.getTitleView().setHint("客户名称");
            }
            // Child rows appear in insertion order: plan date first, then owner.
            modelViewList.add(statusView.createModel(statusView.getContext(), "计划日期", planDate));

            //负责人
            modelViewList.add(statusView.createModel(statusView.getContext(), "负责人", visitInfo.mShowOwnerName));

            statusView.setChildViews(modelViewList);
        }
    }
}
