/*
 * Adapts high-sea customer rows to the shared list framework. Each framework override casts the
 * untyped item and hands it to a typed public or protected helper, so a subclass can change
 * behaviour by overriding the helper alone. Rows are text-status model views filled from the
 * CustomerInfo inside a ListBean, with a tag added when the customer is about to be recycled.
 * Items are keyed by creation time and customer ID, and only ListBeans whose object type is
 * HighSeas are accepted.
 */
package com.sybefen.plugin.crm.customer.highsea.presenter;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;

public class HighSeaListViewPresenter extends BaseListViewPresenter {

    @Override
    protected boolean hasItemBackground() {
        return true;
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object data) {
        return createModelView(context, (ListBean) data);
    }

    @Override
    protected void bindView(CrmModelView view, Object data) {
        bindModelView(view, (ListBean) data);
    }

    @Override
    public long getItemId(Object data) {
        return getCreateTime((CustomerInfo) data);
    }

    /**
     * Returns the customer ID, or "" when data is null.
     */
    @Override
    public String getKey(Object data) {
        return getCustomerId((CustomerInfo) data);
    }

    @Override
    public boolean accepts(Object data) {
        return isHighSeas((ListBean) data);
    }

    @Override
    public void openDetail(Activity from, Object data) {
        onItemClick(from, (CustomerInfo) data);
    }

    protected CrmModelView createModelView(Context context, ListBean listViewData) {
        return new ObjModelTextStatus(context);
    }

    protected void bindModelView(CrmModelView modelView, ListBean listViewData) {
        // The instanceof check means a view of another type, returned by an overriding
        // createModelView, is left unbound.
        if (modelView instanceof ObjModelTextStatus) {
            ObjModelTextStatus textStatus = (ObjModelTextStatus) modelView;
            CustomerInfo customerInfo = (CustomerInfo) listViewData.data;
            textStatus.setValues(customerInfo.mShowName, 0, customerInfo.mShowLevel);
            // A null or empty house number both become "", so addContentModel always receives a
            // non-null string.
            String text = (customerInfo.mShowHouseNo == null || customerInfo.mShowHouseNo.equals("")) ? "" : customerInfo.mShowHouseNo;
            textStatus.addContentModel(modelView.getContext(), text);
            // Both branches set the tag, so a view bound again for a customer no longer flagged
            // for recycling loses an old tag.
            if (customerInfo.isRemindRecycling) {
                textStatus.setTagText(true, "即将收回");
            } else {
                textStatus.setTagText(false, "");
            }
        }
    }

    public long getCreateTime(CustomerInfo info) {
        // A null item gives 0 as its list item ID.
        return info == null ? 0 : info.createTime;
    }

    public String getCustomerId(CustomerInfo info) {
        return info == null ? "" : info.customerID;
    }

    public boolean isHighSeas(ListBean object) {
        return object != null && object.objectType != null && object.objectType == ServiceObjectType.HighSeas;
    }

    /**
     * Empty here; openDetail routes to it, so tapping a row does nothing unless a subclass
     * overrides this.
     */
    public void onItemClick(Activity from, CustomerInfo info) {
    }
}
