/*
 * Presents the cost (Cost) entry of a related-objects screen. It accepts only RelationObjBeans of
 * type Cost and wires the entry's total-count area to open the expense list for the bean's source
 * record. It routes inner item binding and clicks, cast to CostContentInfo, to the overridable
 * onCostItemLongClick and onCostItemClick hooks. Before the rows are shown, onListItemsReady pads
 * or splits a list of zero or one cost rows into two rows that each carry one amount, which
 * FeeRelationListViewPresenter then draws with one label each.
 */
package com.sybefen.plugin.crm.customer.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.customer.beans.CostContentInfo;
import com.sybefen.plugin.crm.expense.ExpenseListAct;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.relationobj.viewpresenters.BaseRelationObjViewPresenter;

import java.util.List;

public class FeeROViewPresenter extends BaseRelationObjViewPresenter
{
    public FeeROViewPresenter(RelationObjContract.View view) {
        super(view);
    }

    @Override
    protected Intent buildAddIntent(Context context, RelationObjBean bean)
    {
        return null;
    }

    public boolean isCostBean(RelationObjBean bean)
    {
        return bean != null && bean.objectType != null
            && bean.objectType == ServiceObjectType.Cost;
    }

    @Override
    public boolean accepts(Object itemInfo)
    {
        // Any item passed here must be a RelationObjBean or the cast throws a ClassCastException;
        // null beans and beans without a type return false.
        return isCostBean((RelationObjBean)itemInfo);
    }

    @Override
    protected void bindView(final CrmModelView modelView, final RelationObjBean bean)
    {
        super.bindView(modelView, bean);
        // Only list-style model views have a total-count area, and for them a tap opens
        // ExpenseListAct for bean.sourceDataId. contractView must be a CrmObjsFragment, since it
        // is cast to one to start the activity.
        if (modelView instanceof ObjListModelView)
        {
            ((ObjListModelView)modelView).totalCountLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((CrmObjsFragment)contractView).startActivity(ExpenseListAct.getIntent(modelView.getContext(), bean.sourceDataId));
                }
            });
        }
    }

    @Override
    public void bindInnerData(Context context, ObjListModelView objListModelView, CrmModelView itemView, Object item, int position)
    {
        // Each inner item must be a CostContentInfo, and binding it is forwarded to the long-click
        // hook.
        onCostItemLongClick(context, objListModelView, itemView, (CostContentInfo) item, position);
    }

    @Override
    protected void bindView(final CrmModelView modelView, Object itemInfo)
    {
        // Untyped entry point from the base class that narrows to the RelationObjBean overload
        // above, so itemInfo must be a RelationObjBean.
        bindView(modelView, (RelationObjBean)itemInfo);
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView objListModelView, CrmModelView itemView, Object item, int position)
    {
        onCostItemClick(context, objListModelView, itemView, (CostContentInfo) item, position);
    }

    public void onCostItemLongClick(Context context, ObjListModelView objListModelView, CrmModelView itemView, CostContentInfo costContentInfo, int position)
    {

    }

    public void onCostItemClick(Context context, ObjListModelView objListModelView, CrmModelView itemView, CostContentInfo costContentInfo, int position)
    {

    }

    // Makes sure both the refunded and the pending cost rows are present
    @Override
    public void onListItemsReady(List modelViewData)
    {
        // Assumes every entry is a ListBean whose data is a CostContentInfo, and leaves lists of
        // two or more rows unchanged. With no rows, two zero placeholders are added; each sets one
        // of its two string amounts to "0" and leaves the other empty.
        if (modelViewData.size() == 0)
        {
            modelViewData.add(new ListBean(ServiceObjectType.Cost, new CostContentInfo(0, 0, "", "0", 0)));
            modelViewData.add(new ListBean(ServiceObjectType.Cost, new CostContentInfo(0, 0, "0", "", 0)));
        }
        else if (modelViewData.size() == 1)
        {
            CostContentInfo costContentInfo = (CostContentInfo) ((ListBean) modelViewData.get(0)).data;
            // An empty mRefundAmount takes this branch, and so does a row where both amounts are
            // empty. The appended companion puts "0" in the slot that the else branch below fills
            // from mRefundAmount.
            if (TextUtils.isEmpty(costContentInfo.mRefundAmount))
            {
                modelViewData.add(new ListBean(ServiceObjectType.Cost, new CostContentInfo(0, 0, "0", "", 0)));
            }
            else if (TextUtils.isEmpty(costContentInfo.mNoRefundAmount))
            {
                modelViewData.add(new ListBean(ServiceObjectType.Cost, new CostContentInfo(0, 0, "", "0", 0)));
            }
            else
            {
                // Both amounts are set here, and FeeRelationListViewPresenter would show only the
                // refund amount for such a row, so the row is replaced by two. Example: refund
                // "120" and pending "30" become a row carrying only "30" followed by a row
                // carrying only "120".
                modelViewData.clear();
                modelViewData.add(new ListBean(ServiceObjectType.Cost, new CostContentInfo(0, 0, "", costContentInfo.mNoRefundAmount, 0)));
                modelViewData.add(new ListBean(ServiceObjectType.Cost, new CostContentInfo(0, 0, costContentInfo.mRefundAmount, "", 0)));
            }
        }
    }
}
