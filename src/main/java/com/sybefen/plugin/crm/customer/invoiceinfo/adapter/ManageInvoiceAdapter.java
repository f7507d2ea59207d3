/*
 * Manage-list adapter for invoices. It puts the invoice title into its own data view and ticks the
 * first checkbox for the default invoice. A tap on that checkbox area becomes a request to make
 * the invoice the default. Edit taps open the edit screen, and row taps open the detail screen.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.AddOrEditInvoiceAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceInfoAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.ManageInvoiceFrag;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.ManageInvoiceOrAddressContract;

import java.util.List;

public class ManageInvoiceAdapter extends BaseManageInvoiceOrAddressAdapter {

    public ManageInvoiceAdapter(Context context, List<SelectInvoiceOrAddressData> items, ManageInvoiceOrAddressContract.View contractView, ServiceObjectType serviceObjectType) {
        super(context, items, contractView, serviceObjectType);
    }

    /**
     * Runs after the base bind, so it only handles the title and the first checkbox. The listener
     * on firstCheckLayout is replaced on every bind.
     */
    @Override
    protected void bindData(BaseManageInvoiceOrAddressViewHolder holder, int position, final SelectInvoiceOrAddressData data) {
        ((ManageInvoiceViewHolder)holder).titleText.setText(data.invoiceInfo.getInvoiceTitle());
        ((ManageInvoiceViewHolder)holder).firstCheckLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Taps do nothing unless editing is on and the item's selected flag is false.
                if (editable && !data.isSelected){
                    selectInvoice(data);
                }
            }
        });
        ((ManageInvoiceViewHolder)holder).checkBox1.setEnabled(true);
        // checkBox1 is re-enabled just above because rows are reused. In read-only mode, the
        // default invoice's box is checked and also disabled.
        if (data.invoiceInfo.isDefault()){
            ((ManageInvoiceViewHolder)holder).checkBox1.setChecked(true);
            if (!editable){
                ((ManageInvoiceViewHolder)holder).checkBox1.setEnabled(false);
            }
        }else{
            ((ManageInvoiceViewHolder)holder).checkBox1.setChecked(false);
        }
    }

    @Override
    protected BaseManageInvoiceOrAddressViewHolder createViewHolder() {
        // Must be a ManageInvoiceViewHolder, because bindData and initSubViews cast the holder to
        // it.
        return new ManageInvoiceViewHolder();
    }

    /**
     * The title lookup goes through the whole row, which works because createHolder has already
     * added the data view.
     */
    @Override
    protected void initSubViews(BaseManageInvoiceOrAddressViewHolder holder, View view) {
        ((ManageInvoiceViewHolder)holder).titleText =  (TextView) view.findViewById(R.id.invoice_title);
    }

    @Override
    protected void onEditClick(int postion,SelectInvoiceOrAddressData data) {
        // Builds the edit intent from the invoice's customer ID and the invoice itself.
        context.startActivity(AddOrEditInvoiceAct.getEditIntent(context,data.invoiceInfo.getCustomerID(),data.invoiceInfo));
    }

    @Override
    protected void onItemClick(SelectInvoiceOrAddressData data) {
        // Opens the detail screen for the tapped invoice.
        context.startActivity(InvoiceInfoAct.getIntent(context,data.invoiceInfo));
    }

    @Override
    protected View createDataView() {
        // Inflated without a parent; createHolder adds it into the row's data layout.
        return LayoutInflater.from(context).inflate(R.layout.layout_manage_invoice_data_view,null);
    }

    /**
     * contractView must be a ManageInvoiceFrag. Any other implementation makes this cast throw
     * ClassCastException.
     */
    public void selectInvoice(SelectInvoiceOrAddressData data){
        ((ManageInvoiceFrag)contractView).setDefaultInvoice(data);
    }

}
