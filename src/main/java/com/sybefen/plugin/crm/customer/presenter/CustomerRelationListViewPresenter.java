/*
 * Adapts customer beans to related-customer list rows. Each row is a circle-image text view, and a
 * tap opens the customer detail screen by ID. Every item reports item ID 0, and binding does
 * nothing, so rows show whatever the new view holds by default.
 */
package com.sybefen.plugin.crm.customer.presenter;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelCircleImgTextText;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;

public class CustomerRelationListViewPresenter extends BaseListViewPresenter {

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
        // bean must be a CustomerInfo, and its customerID goes into the detail intent.
        openCustomerDetail(activity, (CustomerInfo) bean);
    }

    @Override
    protected void bindView(CrmModelView view, Object data) {
        bindCustomerView(view, (ListBean) data);
    }

    @Override
    public long getItemId(Object o) {
        // Always 0 here, so item IDs do not distinguish rows.
        return getCreateTime((CustomerInfo) o);
    }

    @Override
    public boolean accepts(Object listBean) {
        return isCustomerBean((ListBean) listBean);
    }

    /**
     * 创建客户view
     */
    protected CrmModelView createCustomerView(Context context, ListBean bean) {
        return new ObjModelCircleImgTextText(context);
    }

    /**
     * 绑定客户View
     */
    protected void bindCustomerView(CrmModelView view, ListBean bean) {
    }

    public void openCustomerDetail(Activity activity, CustomerInfo bean) {
        activity.startActivity(CustomerDetailAct.getIntent(activity, bean.customerID));
    }

    /**
     * 关联客户统一返回0
     */
    public long getCreateTime(CustomerInfo o) {
        return 0;
    }


    /**
     * 返回列表项对应的CRM客户ID
     */
    public String getCustomerId(CustomerInfo customerInfo) {
        // There is no null guard here: a null record throws NullPointerException.
        return String.valueOf(customerInfo.customerID);
    }

    /**
     * 判断<pre>bean</pre>是否为客户对象
     */
    public boolean isCustomerBean(ListBean bean) {
        // A null objectType simply compares unequal, so no separate check is needed.
        return bean != null && bean.objectType == ServiceObjectType.Customer;
    }

}
