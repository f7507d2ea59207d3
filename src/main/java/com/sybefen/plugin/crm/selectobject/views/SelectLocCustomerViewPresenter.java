/*
 * Presents located-customer rows. It accepts ListBeans of object type SelectCustomer whose data is
 * a CustomerInfo, and binds each one to a ListObjItemModelView as two items: the customer name as
 * the title, and a fixed caption with one part of the split address. Keys come from customerID and
 * item ids from lastFollowTime. Opening a row only calls onItemClick, which is empty here, so
 * subclasses decide what a tap does. It extends BaseListViewPresenter directly and shares no state
 * with the select presenters.
 */
package com.sybefen.plugin.crm.selectobject.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.ListObjItemModelView;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.visit.VisitUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectLocCustomerViewPresenter extends BaseListViewPresenter<CustomerInfo> {
    @Override
    public String getKey(CustomerInfo customerInfo) {
        // Delegates to getCustomerId; a null customerInfo throws NullPointerException there,
        // unlike the null-tolerant select presenters.
        return getCustomerId(customerInfo);
    }

    @Override
    public void openDetail(Activity activity, CustomerInfo customerInfo) {
        // Forwards to onItemClick, so overriding that hook changes what opening a row does.
        onItemClick(activity, customerInfo);
    }

    @Override
    public long getItemId(CustomerInfo customerInfo) {
        // The row id is the customer's last follow time.
        return getLastFollowTime(customerInfo);
    }


    @Override
    public boolean accepts(Object model) {
        return isSelectCustomerBean((ListBean) model);
    }

    public boolean isSelectCustomerBean(ListBean bean) {
        // Both checks must pass: a CustomerInfo under another object type, or a SelectCustomer row
        // holding other data, is rejected.
        return bean.data != null && bean.data instanceof CustomerInfo && bean.objectType == ServiceObjectType.SelectCustomer;
    }

    @Override
    protected void bindView(CrmModelView modelView, Object bean) {
        ListBean listBean = (ListBean) bean;
        if (modelView instanceof ListObjItemModelView) {
            ((ListObjItemModelView) modelView).bindItems(buildItems(modelView.getContext(), (CustomerInfo) listBean.data));
        }
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object listBean) {
        // Unlike SelectListViewPresenter, this presenter does not store the context.
        return new ListObjItemModelView(context);
    }


    protected List<ObjItemData> buildItems(Context context, CustomerInfo bean) {

        // The same two colors as SelectListViewPresenter's static fields, parsed again on each
        // call.
        int titleColor = Color.parseColor("#3b4047");
        int subtitleColor = Color.parseColor("#99a1ad");
        List<ObjItemData> data = new ArrayList<>();
        if (bean != null) {

            // The name title sits at index 0 and is always present for a non-null bean.
            ObjItemData titleItem = new ObjItemData(0, bean.name, ObjItemType.TEXT_TITLE, titleColor);
            titleItem.setPadding(FSScreen.dip2px(context, 2), 0);
            data.add(titleItem);

            // Only element 2 of the split result is shown; a null result shows an empty value
            // instead.
            String[] cityAddress = VisitUtils.splitAddress(bean);
            // The caption is a fixed label, and the address row sits at index 1.
            ObjItemData address = new ObjItemData(1, "定位地址", cityAddress == null ? "" : cityAddress[2], ObjItemType.TEXT, subtitleColor);
            address.setPadding(FSScreen.dip2px(context, 4), 0);
            data.add(address);


        }
        // Two items for a non-null customer, or an empty list for null.
        return data;
    }

    /**
     * An empty hook reached from openDetail.
     */
    public void onItemClick(Activity activity, CustomerInfo modelData) {
    }

    public long getLastFollowTime(CustomerInfo customerInfo) {
        return customerInfo.lastFollowTime;
    }

    public String getCustomerId(CustomerInfo customerInfo) {
        return customerInfo.customerID;
    }
}
