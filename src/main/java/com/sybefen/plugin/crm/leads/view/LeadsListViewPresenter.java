/*
 * Presents sales-clue rows in the shared list, where each Object override casts its argument and
 * delegates to a typed helper. A row is drawn as an ObjModelTextStatus showing the name, the
 * status, the company, a phone row and an overtime tag, and opening a row starts LeadsDetailAct.
 * The key is the clue ID and the item ID is the creation time. accepts admits only ListBean items
 * typed SalesClue.
 */
package com.sybefen.plugin.crm.leads.view;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.leads.LeadsDetailAct;
import com.sybefen.plugin.crm.leads.beans.LeadsStatus;

public class LeadsListViewPresenter extends BaseListViewPresenter {
    @Override
    protected boolean hasItemBackground() {
        return true;
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object item) {
        return createModelView(context, (ListBean) item);
    }

    @Override
    public String getKey(Object item) {
        return getId((LeadsEntity) item);
    }

    @Override
    public void openDetail(Activity activity, Object item) {
        openDetail(activity, (LeadsEntity) item);
    }

    @Override
    protected void bindView(CrmModelView view, Object item) {
        bindItemView(view, (ListBean) item);
    }

    @Override
    public long getItemId(Object item) {
        // The creation time serves as the long item ID, and a null entity gives 0.
        return getCreateTime((LeadsEntity) item);
    }

    @Override
    public boolean accepts(Object item) {
        return isSalesClue((ListBean) item);
    }

    protected CrmModelView createModelView(Context context, ListBean item) {
        return new ObjModelTextStatus(context);
    }

    protected void bindItemView(CrmModelView view, ListBean item) {
        // Views of any other type are left unbound, as are items whose data is null.
        if (view instanceof ObjModelTextStatus) {
            ObjModelTextStatus lview = (ObjModelTextStatus) view;
            LeadsEntity leads = (LeadsEntity) item.data;
            if (leads != null) {
                LeadsStatus status = LeadsStatus.getStatus(leads.status);
                // The status icon resource and the description both come from one LeadsStatus
                // lookup.
                lview.setValues(leads.mShowSalesClueName, status.resId, status.des);
                lview.setAttachTitle(leads.mShowCompany);
                lview.addTextModel(view.getContext(), "电话", leads.mShowContactWay);
                // The tag is either set or cleared on every bind, so a view bound again does not
                // keep the tag from an earlier item.
                if (leads.isOverTime == 1) {
                    lview.setTagText(true, "超时");
                } else {
                    lview.setTagText(false, null);
                }
            }
        }
    }

    public void openDetail(Activity activity, LeadsEntity item) {
        // Passes both the clue ID and the whole entity to the detail intent.
        activity.startActivity(LeadsDetailAct.getIntent(activity, item.salesClueID, item));
    }

    public long getCreateTime(LeadsEntity leadsItem) {
        return leadsItem != null ? leadsItem.createTime : 0L;
    }

    public String getId(LeadsEntity leads) {
        // A null entity gives a null key.
        return leads == null ? null : leads.salesClueID;
    }

    public boolean isSalesClue(ListBean item) {
        return item != null && item.objectType != null && item.objectType == ServiceObjectType.SalesClue;
    }
}
