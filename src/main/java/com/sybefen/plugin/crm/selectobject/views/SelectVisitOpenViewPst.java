/*
 * Open-view presenter for rows whose SelectObjectBean has type Visit. It re-implements view
 * creation and binding the same way SelectListViewPresenter does: it stores the context, reports
 * the bean through onShowBean, and binds the field items from buildItems through the inherited
 * createItems. Matching goes through isMatch, and keys and ids are inherited from
 * SelectListViewPresenter.
 */
package com.sybefen.plugin.crm.selectobject.views;

import com.sybefen.plugin.crm.ServiceObjectType;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commonlist.ListObjItemModelView;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;

public class SelectVisitOpenViewPst extends SelectObjectOpenViewPst {

    @Override
    public boolean accepts(Object model) {
        // Repeats the parent's delegation: the model is cast to ListBean and then passed to
        // isMatch.
        return isMatch((ListBean) model);
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object listBean) {
        // The context must be stored here, because onShowBean reads this field to reach an
        // IHookShowBean context; without it no shown bean would be reported.
        this.context = context;
        return new ListObjItemModelView(context);
    }

    @Override
    protected void bindView(CrmModelView modelView, Object bean) {
        ListBean listBean = (ListBean) bean;
        if (modelView instanceof ListObjItemModelView) {
            // Reports the bean before binding, in the same order as SelectListViewPresenter. Views
            // of any other class are skipped entirely.
            onShowBean((SelectObjectBean) listBean.data);
            ((ListObjItemModelView)modelView).bindItems(createItems(modelView.getContext(), (SelectObjectBean) listBean.data));
        }
    }

    @Override
    public boolean isMatch(ListBean listBean) {
        // Returns false for null data, a non-SelectObjectBean payload, or any mType other than
        // ServiceObjectType.Visit.
        return listBean.data != null && listBean.data instanceof SelectObjectBean
                && (((SelectObjectBean) listBean.data).mType == ServiceObjectType.Visit);
    }
}
