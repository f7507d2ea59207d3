/*
 * Select-list adapter for invoices. It fills a fixed set of invoice fields into its own data view,
 * marks the default invoice, and hides the tax and bank rows for one title type. Null or empty
 * field values show a fixed placeholder label through formatText. Edit taps open the invoice edit
 * screen; the base class handles selection.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.AddOrEditInvoiceAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.SelectInvoiceOrAddressContract;

import java.util.List;

public class SelectInvoiceAdapter extends BaseSelectInvoiceOrAddressAdapter {

    public SelectInvoiceAdapter(Context context, List<SelectInvoiceOrAddressData> items, boolean editable, ServiceObjectType serviceObjectType, SelectInvoiceOrAddressContract.View contractView) {
        super(context, items, editable, serviceObjectType, contractView);
    }

    /**
     * When invoiceInfo is null, none of the row's fields are touched here.
     */
    @Override
    protected void bindData(BaseSelectInvoiceOrAddressViewHolder holder, int position, SelectInvoiceOrAddressData data) {
        // The cast holds because createViewHolder always returns a SelectInvoiceViewHolder.
        SelectInvoiceViewHolder holder_ = (SelectInvoiceViewHolder)holder;
        if (data.invoiceInfo != null){
            InvoiceInfo invoiceInfo = data.invoiceInfo;
            // The default flag shows only for the invoice marked default.
            if (invoiceInfo.isDefault()){
                holder_.defaultFlag.setVisibility(View.VISIBLE);
            }else{
                holder_.defaultFlag.setVisibility(View.GONE);
            }
            // Each value goes through formatText, so a null or zero-length value shows the
            // placeholder instead of a blank.
            holder_.invoiceTitle.setText(formatText(invoiceInfo.getInvoiceTitle()));
            holder_.taxNumber.setText(formatText(invoiceInfo.getTaxID()));
            holder_.bankText.setText(formatText(invoiceInfo.getAccountBank()));
            holder_.accountText.setText(formatText(invoiceInfo.getAccountNumber()));
            holder_.accountAddressText.setText(formatText(invoiceInfo.getInvoiceAddress()));
            holder_.phoneText.setText(formatText(invoiceInfo.getTel()));
            holder_.markText.setText(formatText(invoiceInfo.getRemark()));
            // Title type 1 hides the tax number, bank, account and account address rows; every
            // other value shows them. Title, phone and remark stay visible either way.
            if (invoiceInfo.getTitleType() == 1){
                holder_.taxNumberLayout.setVisibility(View.GONE);
                holder_.bankLayout.setVisibility(View.GONE);
                holder_.accountLayout.setVisibility(View.GONE);
                holder_.accountAddressLayout.setVisibility(View.GONE);
            }else{
                holder_.taxNumberLayout.setVisibility(View.VISIBLE);
                holder_.bankLayout.setVisibility(View.VISIBLE);
                holder_.accountLayout.setVisibility(View.VISIBLE);
                holder_.accountAddressLayout.setVisibility(View.VISIBLE);
            }
            // Repeats the checkbox state that the base bind already set from the same flag.
            if (data.isSelected){
                holder_.checkBox.setChecked(true);
            }else{
                holder_.checkBox.setChecked(false);
            }
        }
    }

    @Override
    protected BaseSelectInvoiceOrAddressViewHolder createViewHolder() {
        return new SelectInvoiceViewHolder();
    }

    /**
     * Looks up the data view widgets through the whole row. This works because the data view is
     * already added when this runs.
     */
    @Override
    protected void initSubViews(BaseSelectInvoiceOrAddressViewHolder holder, View view) {
        ((SelectInvoiceViewHolder)holder).defaultFlag = (TextView) view.findViewById(R.id.default_flag);
        ((SelectInvoiceViewHolder)holder).invoiceTitle = (TextView) view.findViewById(R.id.invoice_title);
        ((SelectInvoiceViewHolder)holder).taxNumber = (TextView) view.findViewById(R.id.tax_number_TV);
        ((SelectInvoiceViewHolder)holder).bankText = (TextView) view.findViewById(R.id.bank_TV);
        ((SelectInvoiceViewHolder)holder).accountText = (TextView) view.findViewById(R.id.account_TV);
        ((SelectInvoiceViewHolder)holder).accountAddressText = (TextView) view.findViewById(R.id.account_address_TV);
        ((SelectInvoiceViewHolder)holder).phoneText = (TextView) view.findViewById(R.id.phone_TV);
        ((SelectInvoiceViewHolder)holder).markText = (TextView) view.findViewById(R.id.mark_TV);
        ((SelectInvoiceViewHolder)holder).taxNumberLayout = (LinearLayout)view.findViewById(R.id.tax_number_layout);
        ((SelectInvoiceViewHolder)holder).bankLayout = (LinearLayout)view.findViewById(R.id.bank_layout);
        ((SelectInvoiceViewHolder)holder).accountLayout = (LinearLayout)view.findViewById(R.id.account_layout);
        ((SelectInvoiceViewHolder)holder).accountAddressLayout = (LinearLayout)view.findViewById(R.id.acount_address_layout);
    }

    @Override
    protected void onEditClick(int postion, SelectInvoiceOrAddressData data) {
        // Builds the edit intent from the invoice's customer ID and the invoice itself.
        context.startActivity(AddOrEditInvoiceAct.getEditIntent(context,data.invoiceInfo.getCustomerID(),data.invoiceInfo));
    }

    @Override
    protected View createDataView() {
        // Inflated without a parent; createHolder places it inside the row's data layout.
        return LayoutInflater.from(context).inflate(R.layout.layout_select_invoice_data_view,null);
    }


    /**
     * Returns a fixed placeholder label when value is null or empty, otherwise the value
     * unchanged.
     */
    private String formatText(String value){
        return TextUtils.isEmpty(value) ? "未填写" : value;
    }
}
