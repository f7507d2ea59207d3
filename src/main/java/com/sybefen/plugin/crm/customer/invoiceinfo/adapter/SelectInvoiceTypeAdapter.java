/*
 * List adapter for choosing invoice types. Each row shows a type name and a checkbox tied to that
 * item's own flag. Tapping a row flips only that item's flag and updates its checkbox directly,
 * without clearing other items or refreshing the list, so several types can be selected at once.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceInfoUtils;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceTypeData;

import java.util.List;

public class SelectInvoiceTypeAdapter extends BaseListAdapter<SelectInvoiceTypeData, SelectInvoiceTypeViewHolder> {

    public SelectInvoiceTypeAdapter(Context context, List<SelectInvoiceTypeData> items) {
        super(context, items);
    }

    @Override
    protected View createItemView(Context context, int position, SelectInvoiceTypeData data) {
        return LayoutInflater.from(context).inflate(R.layout.layout_select_invoicetype_item,null);
    }

    @Override
    protected void bindHolder(final SelectInvoiceTypeViewHolder holder, int position, final SelectInvoiceTypeData data) {
        // Any invoiceType other than Person, including null, shows the Company description.
        holder.checkBox.setChecked(data.isSelected);
        if (data.invoiceType == InvoiceInfoUtils.InvoiceType.Person){
            holder.nameText.setText(InvoiceInfoUtils.InvoiceType.Person.getDescribe());
        }else{
            holder.nameText.setText(InvoiceInfoUtils.InvoiceType.Company.getDescribe());
        }
        // The listener captures this holder and data and is replaced on each bind, so a reused row
        // acts on its current item.
        holder.rowView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (data.isSelected){
                    data.isSelected = false;
                }else{
                    data.isSelected = true;
                }
                holder.checkBox.setChecked(data.isSelected);
            }
        });
    }

    @Override
    protected SelectInvoiceTypeViewHolder createHolder(View view, int position, SelectInvoiceTypeData data) {
        SelectInvoiceTypeViewHolder holder = new SelectInvoiceTypeViewHolder();
        holder.checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        holder.nameText = (TextView) view.findViewById(R.id.tv_name);
        // The whole row is the tap target.
        holder.rowView = view;
        return holder;
    }
}
