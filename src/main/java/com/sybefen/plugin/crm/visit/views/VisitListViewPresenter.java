/*
 * Renders visit rows in a list and opens the visit detail screen when a row is tapped. Each row
 * shows the customer display name with a status badge, followed by planned date and owner child
 * rows. The Object overrides cast to ListBean for creation, binding and acceptance, but cast to
 * VisitInfo for the key, the item id and opening. Rows get an item background.
 */
package com.sybefen.plugin.crm.visit.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.TextWithStatModel;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.visit.VisitDetailAct;
import com.sybefen.plugin.crm.visit.beans.VisitStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VisitListViewPresenter extends BaseListViewPresenter {
    /**
     * Formats visit times as year, month and day in Chinese date characters, using the Chinese
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    public void openDetail(Activity activity, VisitInfo visitInfo) {
        // Starts VisitDetailAct from the given activity, carrying the tapped visit.
        activity.startActivity(VisitDetailAct.getIntent(activity, visitInfo));
    }

    public long getVisitTime(VisitInfo info) {
        // Returns 0 for every visit, so all rows report the same item id.
        return 0;
    }

    public String getVisitId(VisitInfo visitInfo) {
        // A null visit throws NullPointerException.
        return visitInfo.visitId;
    }

    public boolean isVisitBean(ListBean bean) {
        return bean != null && bean.objectType == ServiceObjectType.Visit;
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object o) {
        return createTextStatusView(context, (ListBean) o);
    }

    @Override
    public String getKey(Object o) {
        return getVisitId((VisitInfo) o);
    }

    @Override
    public void openDetail(Activity activity, Object o) {
        // The cast selects the typed openDetail overload instead of this one, so the call does not
        // recurse.
        openDetail(activity, (VisitInfo) o);
    }

    @Override
    protected void bindView(CrmModelView crmModelView, Object o) {
        bindTextStatus(crmModelView, (ListBean) o);
    }

    @Override
    public long getItemId(Object o) {
        return getVisitTime((VisitInfo) o);
    }

    @Override
    protected boolean hasItemBackground() {
        return true;
    }

    @Override
    public boolean accepts(Object o) {
        return isVisitBean((ListBean) o);
    }

    protected CrmModelView createTextStatusView(Context context, ListBean o) {
        return new ObjModelTextStatus(context);
    }

    protected void bindTextStatus(CrmModelView modelView, ListBean listBean) {
        // Only ObjModelTextStatus views are bound; other view types are left untouched.
        if (!(modelView instanceof ObjModelTextStatus)) {
            return;
        }
        ObjModelTextStatus textStatus = (ObjModelTextStatus) modelView;
        VisitInfo visitInfo = (VisitInfo) listBean.data;
        List<CrmModelView> modelViews = new ArrayList<>();

        String title = visitInfo.mShowCustomerName;
        // Without field show right the date is masked with asterisks; with the right, the
        // millisecond visitTime is formatted with dateFormat.
        String visitTime = FieldAuthUtils.isHasShowRight(visitInfo.visitTime) ? dateFormat.format(new Date
                (visitInfo.visitTime)) : "*****";
        VisitStatus visitStatus = VisitStatus.getStatusByKey(visitInfo.status);
        // The cast assumes addStatModel returns a TextWithStatModel; the badge icon and
        // text come from the same status lookup.
        TextWithStatModel textWithStatModel = (TextWithStatModel) ((ObjModelTextStatus) modelView).addStatModel(modelView
                .getContext(), title, visitStatus.resId, visitStatus.des);

        // An empty customer name leaves the stat row with a hint in place of the title.
        if (TextUtils.isEmpty(title)) {
            textWithStatModel.setHint("客户名称");
        }

        // The date and owner rows are rebuilt on each bind and handed over together, with an empty
        // date shown as "--".
        modelViews.add(textStatus.createModel(textStatus.getContext(), "计划日期", CrmStrUtils.defaultIfEmpty(visitTime,
                "--")));
        modelViews.add(textStatus.createModel(textStatus.getContext(), "负责人", visitInfo.mShowOwnerName));
        textStatus.setChildViews(modelViews);
    }
}
