/*
 * Renders visit-action and inventory-action rows in a list as a form name with a status text. The
 * Object overrides cast to ListBean for view creation, binding and acceptance, but cast to
 * VisitFormRelationInfo for the key, the item id and opening, so callers pass the unwrapped data
 * in those cases. Opening a row does nothing.
 */
package com.sybefen.plugin.crm.visit.views;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.visit.beans.ActionStatus;

public class VisitActionListViewPresenter extends BaseListViewPresenter {

    public long getUpdateTime(VisitFormRelationInfo info) {
        // The action update time serves as the list item id, and null info yields 0.
        return info == null ? 0 : info.actionUpdateTime;
    }

    public boolean isVisitActionBean(ListBean bean) {
        // True for either of the two action object types; a null bean gives false.
        return bean != null
                && (bean.objectType == ServiceObjectType.VisitAction || bean.objectType ==
                ServiceObjectType.InventoryAction);
    }

    public String getVisitId(VisitFormRelationInfo info) {
        // A null info throws NullPointerException here.
        return info.visitId;
    }

    public void openVisitDetail(Activity context, VisitFormRelationInfo visitFormRelationInfo) {

    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object o) {
        return createTextStatusView(context, (ListBean) o);
    }

    @Override
    public String getKey(Object o) {
        return getVisitId((VisitFormRelationInfo) o);
    }

    @Override
    public void openDetail(Activity activity, Object o) {
        openVisitDetail(activity, (VisitFormRelationInfo) o);
    }

    @Override
    protected void bindView(CrmModelView crmModelView, Object o) {
        bindTextStatus(crmModelView, (ListBean) o);
    }

    @Override
    public long getItemId(Object o) {
        return getUpdateTime((VisitFormRelationInfo) o);
    }

    @Override
    public boolean accepts(Object o) {
        return isVisitActionBean((ListBean) o);
    }

    protected CrmModelView createTextStatusView(Context context, ListBean o) {
        return new ObjModelTextStatus(context);
    }

    protected void bindTextStatus(CrmModelView modelView, ListBean listBean) {
        // Other view types are skipped. The title is the form name, and the status text comes from
        // looking up actionStatus.
        if (modelView instanceof ObjModelTextStatus) {
            VisitFormRelationInfo info = (VisitFormRelationInfo) listBean.data;
            String title = info.formName;
            String status = ActionStatus.getStatusByKey(info.actionStatus).des;
            ((ObjModelTextStatus) modelView).setValues(title, 0, status);
        }
    }
}
