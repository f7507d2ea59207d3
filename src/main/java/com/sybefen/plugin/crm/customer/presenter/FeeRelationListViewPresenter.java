/*
 * Creates and fills the list rows that show cost totals. accepts admits only ListBeans of type
 * Cost. Each accepted bean gets an ObjModelProgressTextNum view, and bindCostItem writes a fixed
 * label, the amount-unit caption and the money-formatted amount. Keys, IDs and detail opening are
 * routed to overridable cost hooks.
 */
package com.sybefen.plugin.crm.customer.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelProgressTextNum;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.customer.beans.CostContentInfo;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

public class FeeRelationListViewPresenter extends BaseListViewPresenter
{
    @Override
    protected CrmModelView createViewInstance(Context context, Object listBean)
    {
        return createCostItemView(context, (ListBean)listBean);
    }

    @Override
    public boolean accepts(Object listBean)
    {
        // listBean must be a ListBean or the cast throws; null and untyped beans are rejected.
        return isCostItem((ListBean)listBean);
    }

    @Override
    public String getKey(Object listBean)
    {
        return getCostTitle((CostContentInfo)listBean);
    }

    @Override
    public long getItemId(Object listBean)
    {
        return getCostId((CostContentInfo)listBean);
    }

    @Override
    public void openDetail(Activity activity, Object listBean)
    {
        onCostItemClick(activity, (CostContentInfo)listBean);
    }

    @Override
    protected void bindView(CrmModelView model, Object listBean)
    {
        bindCostItem(model, (ListBean)listBean);
    }

    protected CrmModelView createCostItemView(Context context, ListBean listBean)
    {
        return new ObjModelProgressTextNum(context);
    }

    protected void bindCostItem(final CrmModelView modelView,final ListBean costBean)
    {
        // Both the view class and the object type are checked, so rows bound to other view classes
        // are left alone. objectType is dereferenced, so it must be non-null, which accepts
        // already guarantees.
        if (modelView instanceof ObjModelProgressTextNum && costBean.objectType.equals(ServiceObjectType.Cost))
        {
            CostContentInfo contentInfo = (CostContentInfo) costBean.data;
            // The refund amount wins, so a row carrying both amounts shows only the reimbursed
            // label; that is why FeeROViewPresenter splits such rows in two. A row with neither
            // amount set gets no setValues call at all.
            if (!TextUtils.isEmpty(contentInfo.mRefundAmount))
            {
                ((ObjModelProgressTextNum)modelView).setValues("已报销的费用", "金额(元) ", CrmStrUtils.formatMoney(contentInfo.mRefundAmount));
            }
            else if (!TextUtils.isEmpty(contentInfo.mNoRefundAmount))
            {
                ((ObjModelProgressTextNum)modelView).setValues("报销中的费用", "金额(元) ", CrmStrUtils.formatMoney(contentInfo.mNoRefundAmount));
            }
        }

    }

    public long getCostId(CostContentInfo costContentInfo){return 0;};

    public boolean isCostItem(ListBean listBean)
    {
        return listBean != null && listBean.objectType != null
            && listBean.objectType == ServiceObjectType.Cost;
    }

    public String getCostTitle(CostContentInfo costContentInfo)
    {
        return null;
    }

    public void onCostItemClick(Activity activity,CostContentInfo costContentInfo)
    {

    }
}
