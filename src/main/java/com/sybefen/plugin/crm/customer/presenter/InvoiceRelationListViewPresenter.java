/*
 * Creates and fills the list rows for invoices. Only ListBeans of type Invoice are accepted, and
 * each gets an ObjModelTextStatus view. The view's title is the invoice title, its right-hand icon
 * is hidden, and its status text doubles as a badge that marks the default invoice. Keys, IDs and
 * detail opening go to overridable invoice hooks.
 */
package com.sybefen.plugin.crm.customer.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;

public class InvoiceRelationListViewPresenter extends BaseListViewPresenter
{
    @Override
    protected CrmModelView createViewInstance(Context context, Object listBean)
    {
        return createInvoiceItemView(context, (ListBean)listBean);
    }

    @Override
    public boolean accepts(Object listBean)
    {
        // The cast requires a ListBean; null or untyped beans are rejected.
        return isInvoiceItem((ListBean)listBean);
    }

    @Override
    public String getKey(Object listBean)
    {
        return getInvoiceItemTitle((InvoiceInfo)listBean);
    }

    @Override
    public long getItemId(Object listBean)
    {
        return getInvoiceId((InvoiceInfo)listBean);
    }

    @Override
    public void openDetail(Activity activity, Object listBean)
    {
        onInvoiceItemClick(activity, (InvoiceInfo)listBean);
    }

    @Override
    protected void bindView(CrmModelView model, Object listBean)
    {
        bindInvoiceItem(model, (ListBean)listBean);
    }

    protected CrmModelView createInvoiceItemView(Context context, ListBean listBean)
    {
        return new ObjModelTextStatus(context);
    }

    protected void bindInvoiceItem(final CrmModelView modelView, final ListBean costBean)
    {
        // The bean's data must be an InvoiceInfo. Both right-side children are looked up by ID
        // inside the right container, so the view's layout must provide right_content_icon and
        // right_content.
        if (modelView instanceof ObjModelTextStatus)
        {
            InvoiceInfo invoiceInfo = (InvoiceInfo) costBean.data;
            ((ObjModelTextStatus)modelView).setTitle(invoiceInfo.getInvoiceTitle());
            ImageView imageView = (ImageView) ((ObjModelTextStatus)modelView).getRightContainer().findViewById(R.id.right_content_icon);
            // The icon is hidden on every invoice row, default or not.
            imageView.setVisibility(View.GONE);
            TextView statusView = (TextView) ((ObjModelTextStatus)modelView).getRightContainer().findViewById(R.id.right_content);
            // Only the default invoice gets the badge styling. For other rows the status view's
            // text and background are cleared.
            if (invoiceInfo.isDefault())
            {
                statusView.setText("默认");
                // The badge style is opaque white text (ARGB 0xffffffff), centred, at 10 dip, on
                // the default-flag drawable.
                statusView.setTextColor(0xffffffff);
                statusView.setGravity(Gravity.CENTER);
                statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
                statusView.setBackgroundResource(R.drawable.crm_invoice_defaultflag_bg);
            }
            else
            {
                statusView.setText("");
                // A resource ID of 0 removes the background drawable.
                statusView.setBackgroundResource(0);
            }
        }
    }

    public long getInvoiceId(InvoiceInfo invoiceInfo){return 0;};

    public boolean isInvoiceItem(ListBean listBean)
    {
        return listBean != null && listBean.objectType != null
            && listBean.objectType == ServiceObjectType.Invoice;
    }

    public String getInvoiceItemTitle(InvoiceInfo invoiceInfo)
    {
        return null;
    }

    public void onInvoiceItemClick(Activity activity, InvoiceInfo invoiceInfo)
    {

    }
}
