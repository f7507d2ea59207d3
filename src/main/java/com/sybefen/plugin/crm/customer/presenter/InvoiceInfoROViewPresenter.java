/*
 * Presents the invoice entry of a related-objects screen and opens invoice screens from it. It
 * accepts only RelationObjBeans of type Invoice, builds the add-invoice intent for the bean's
 * source record, and grants the add action from the bean's authority list. bindView stores the
 * bound bean in currentBean and makes the total-count area open invoices through the fragment. A
 * later inner-item click reads currentBean to decide whether InvoiceInfoAct opens with edit
 * rights, so binding must happen before clicks.
 */
package com.sybefen.plugin.crm.customer.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.customer.invoiceinfo.AddOrEditInvoiceAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceInfoAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceInfoUtils;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.relationobj.viewpresenters.BaseRelationObjViewPresenter;

public class InvoiceInfoROViewPresenter extends BaseRelationObjViewPresenter
{
    /**
     * Last bean bound to a list-style view. bindView writes it and onInvoiceItemClick reads its
     * authority list; when several beans are bound, the latest one wins.
     */
    private RelationObjBean currentBean;

    public InvoiceInfoROViewPresenter(RelationObjContract.View view) {
        super(view);
    }

    @Override
    protected Intent buildAddIntent(Context context, RelationObjBean bean) {
        return AddOrEditInvoiceAct.getAddIntent(context, bean.sourceDataId);
    }

    public boolean isInvoiceBean(RelationObjBean bean)
    {
        return bean != null && bean.objectType != null
            && bean.objectType == ServiceObjectType.Invoice;
    }

    @Override
    public boolean accepts(Object itemInfo)
    {
        // Requires a RelationObjBean or the cast throws; null or untyped beans return false.
        return isInvoiceBean((RelationObjBean)itemInfo);
    }

    @Override
    public boolean hasAddAuth(RelationObjBean bean)
    {
        // Only Invoice beans are checked against their objectWithFunc.authDataList, so any other
        // type never gets the add action.
        if (bean.objectType == ServiceObjectType.Invoice)
        {
            return InvoiceInfoUtils.hasAddAuth(bean.objectWithFunc.authDataList);
        }

        return false;
    }

    @Override
    protected void bindView(final CrmModelView modelView, final RelationObjBean bean)
    {
        super.bindView(modelView, bean);
        if (modelView instanceof ObjListModelView)
        {
            // Stored before the listener is set so that inner clicks can read this bean's rights.
            // contractView must be a CrmObjsFragment for the tap handler's cast to succeed.
            currentBean = bean;
            ((ObjListModelView)modelView).totalCountLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ((CrmObjsFragment)contractView).openInvoice(bean);
                }
            });
        }
    }

    @Override
    public void bindInnerData(Context context, ObjListModelView objListModelView, CrmModelView itemView, Object item, int position)
    {
        // Binding of each inner item is forwarded to the long-click hook, and the item must be an
        // InvoiceInfo.
        onInvoiceItemLongClick(context, objListModelView, itemView, (InvoiceInfo) item, position);
    }

    @Override
    protected void bindView(final CrmModelView modelView, Object itemInfo)
    {
        bindView(modelView, (RelationObjBean)itemInfo);
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView objListModelView, CrmModelView itemView, Object item, int position)
    {
        onInvoiceItemClick(context, objListModelView, itemView, (InvoiceInfo) item, position);
    }

    public void onInvoiceItemLongClick(Context context, ObjListModelView objListModelView, CrmModelView itemView, InvoiceInfo invoice, int position)
    {

    }

    public void onInvoiceItemClick(Context context, ObjListModelView objListModelView, CrmModelView itemView, InvoiceInfo invoice, int position)
    {
        // A null invoice is ignored. The edit flag passed to InvoiceInfoAct is true only when a
        // bean has been bound, is of type Invoice and has Customer_Invoice_Edit in its
        // authDataList; before any bind it is false.
        if (invoice != null)
        {
            context.startActivity(InvoiceInfoAct.getIntent(context, invoice, currentBean != null && currentBean.objectType == ServiceObjectType.Invoice ? AllAuthUtils.isContainPermission(currentBean.objectWithFunc.authDataList, AllAuthEnum.Customer_Invoice_Edit) : false));
        }
    }


}
