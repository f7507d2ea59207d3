/*
 * Renders batch-select visit rows as the customer display name followed by two child rows, planned
 * date and owner. The Object overrides cast to ListBean for creation, binding and acceptance, but
 * cast to VisitInfoWrapper for the key, the item id and opening. The wrapper holds the visit under
 * visitInfo. Rows get an item background, every item id is 0, and opening a row does nothing.
 */
package com.sybefen.plugin.crm.visit.views;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.visit.adapters.VisitInfoWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VisitBatchSelectPresenter extends BaseListViewPresenter {
    /**
     * Formats visit times as year, month and day in Chinese date characters, using the Chinese
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    public long getVisitTime(VisitInfoWrapper visitInfo) {
        // Returns 0 for every wrapper, so all rows report the same item id.
        return 0;
    }

    public boolean isBatchSelectBean(ListBean bean) {
        return bean != null && bean.objectType == ServiceObjectType.BatchSelectVisit;
    }

    public String getVisitId(VisitInfoWrapper info) {
        // A null wrapper or a null visitInfo throws NullPointerException.
        return info.visitInfo.visitId;
    }

    public void openVisit(Activity activity, VisitInfoWrapper visitInfoWrapper) {
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object o) {
        return createTextStatusView(context, (ListBean) o);
    }

    @Override
    public String getKey(Object o) {
        return getVisitId((VisitInfoWrapper) o);
    }

    @Override
    public void openDetail(Activity activity, Object o) {
        openVisit(activity, (VisitInfoWrapper) o);
    }

    @Override
    protected void bindView(CrmModelView crmModelView, Object o) {
        bindTextStatus(crmModelView, (ListBean) o);
    }

    @Override
    public long getItemId(Object o) {
        return getVisitTime((VisitInfoWrapper) o);
    }


    @Override
    protected boolean hasItemBackground() {
        return true;
    }

    @Override
    public boolean accepts(Object o) {
        return isBatchSelectBean((ListBean) o);
    }

    protected CrmModelView createTextStatusView(Context context, ListBean o) {
        return new ObjModelTextStatus(context);
    }

    protected void bindTextStatus(CrmModelView modelView, ListBean listBean) {
        if (modelView instanceof ObjModelTextStatus) {
            ObjModelTextStatus textStatus = (ObjModelTextStatus) modelView;
            VisitInfoWrapper visitInfo = (VisitInfoWrapper) listBean.data;
            List<CrmModelView> modelViews = new ArrayList<>();

            String title = visitInfo.visitInfo.mShowCustomerName;
            // Without field show right the date is masked with asterisks; with the right, the
            // millisecond visitTime is formatted with dateFormat.
            String visitTime = FieldAuthUtils.isHasShowRight(visitInfo.visitInfo.visitTime) ? dateFormat.format
                    (new Date
                            (visitInfo.visitInfo.visitTime)) : "*****";
            textStatus.setTitle(title);
            // Child rows are rebuilt on each bind, planned date first and owner second, with an
            // empty date shown as "--".
            modelViews.add(textStatus.createModel(textStatus.getContext(), "计划日期", CrmStrUtils.defaultIfEmpty(visitTime,
                    "--")));
            modelViews.add(textStatus.createModel(textStatus.getContext(), "负责人", visitInfo.visitInfo.mShowOwnerName));
            textStatus.setChildViews(modelViews);
        }
    }
}
