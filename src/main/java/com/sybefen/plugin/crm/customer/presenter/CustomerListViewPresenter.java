/*
 * Adapts customer records to list rows. It creates a status-style text row per bean, fills it from
 * the bean's CustomerInfo, and answers key, item ID and type queries for the base list presenter.
 * Each override casts its Object argument: ListBean for creating, binding and accepts, and
 * CustomerInfo for the key, item ID and opening details.
 */
package com.sybefen.plugin.crm.customer.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;

public class CustomerListViewPresenter extends BaseListViewPresenter {

    @Override
    protected CrmModelView createViewInstance(Context context, Object data) {
        return createCustomerView(context, (ListBean) data);
    }

    @Override
    public String getKey(Object obj) {
        return getCustomerId((CustomerInfo) obj);
    }

    @Override
    public void openDetail(Activity activity, Object bean) {
        // openCustomer has an empty body here, so tapping a row opens nothing unless a subclass
        // overrides it.
        openCustomer(activity, (CustomerInfo) bean);
    }

    @Override
    protected void bindView(CrmModelView view, Object data) {
        bindCustomerView(view, (ListBean) data);
    }

    @Override
    public long getItemId(Object o) {
        return getCreateTime((CustomerInfo) o);
    }

    @Override
    public boolean accepts(Object listBean) {
        return isCustomerBean((ListBean) listBean);
    }


    public void openCustomer(Activity activity, CustomerInfo bean){
    }

    /**
     * 返回列表项对应的CRM客户的创建时间
     */
    public long getCreateTime(CustomerInfo o) {
        // A null record gives 0, so every null item shares item ID 0.
        return o == null ? 0 : o.createTime;
    }


    /**
     * 返回列表项对应的CRM客户ID
     */
    public String getCustomerId(CustomerInfo customerInfo) {
        // A null record gives an empty key instead of throwing.
        return customerInfo == null ? "" : customerInfo.customerID;
    }

    /**
     * 判断<pre>bean</pre>是否为客户对象
     */
    public boolean isCustomerBean(ListBean bean) {
        // Accepts only a non-null bean whose objectType is set and equals the customer type.
        return bean != null && bean.objectType != null && bean.objectType == ServiceObjectType.Customer;
    }

    /**
     * 绑定客户View
     */
    protected void bindCustomerView(CrmModelView view, ListBean bean) {
        // Only ObjModelTextStatus rows are filled, and other views are left untouched; bean.data
        // must be a CustomerInfo.
        if (view instanceof ObjModelTextStatus) {
            ObjModelTextStatus owner = (ObjModelTextStatus) view;
            CustomerInfo customerInfo = (CustomerInfo) bean.data;
            owner.setValues(customerInfo.mShowName, 0, customerInfo.mShowLevel);
            // Placeholder shown when the house number is null or empty; otherwise the house number
            // becomes the address line.
            String address = "暂无地址";
            if (!TextUtils.isEmpty(customerInfo.mShowHouseNo)) {
                address = customerInfo.mShowHouseNo;
            }
            TextModel contentModel = owner.addContentModel(view.getContext(),address);
            // Adds 12 dp of right padding, converted to pixels for the screen density.
            contentModel.getContentView().setPadding(0,0, FSScreen.dip2px(owner.getContext(),12),0);

            // The reclaim tag shows only for customers flagged for recycling. Otherwise it is
            // hidden with empty text, which also clears a tag left on a reused row.
            if (customerInfo.isRemindRecycling) {
                owner.setTagText(true, "即将收回");
            } else {
                owner.setTagText(false, "");
            }
        }
    }

    /**
     * 创建客户view
     */
    protected CrmModelView createCustomerView(Context context, ListBean bean) {
        return new ObjModelTextStatus(context);
    }

    @Override
    protected boolean hasItemBackground() {
        return true;
    }

}
