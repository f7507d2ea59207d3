/*
 * Base list adapter for managing a customer's invoices or addresses. Each row is inflated from one
 * shared layout and its common widgets are looked up once into a holder. A subclass supplies the
 * holder type, the inner data view, its own widget lookup and the field binding. On bind, the edit
 * and delete icons appear only when their flags allow, and row, edit and delete taps are wired.
 * The label and second checkbox group switch on the service object type before control passes to
 * bindData. Item list changes also tell the contract view whether to show its empty state.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.ManageInvoiceOrAddressContract;

import java.util.List;

public abstract class BaseManageInvoiceOrAddressAdapter extends BaseListAdapter<SelectInvoiceOrAddressData,BaseManageInvoiceOrAddressViewHolder> {

    /**
     * Read on every bind. Both start false, so rows show neither icon until
     * setEditAndDeleteEnabled is called.
     */
    protected boolean editable;
    protected boolean deletable;
    /**
     * Receives delete requests and empty-state toggles. ManageInvoiceAdapter also casts it to its
     * fragment type.
     */
    protected ManageInvoiceOrAddressContract.View contractView;

    /**
     * Set once in the constructor. bindHolder compares it against Invoice for every row.
     */
    protected ServiceObjectType serviceObjectType;

    public BaseManageInvoiceOrAddressAdapter(Context context, List<SelectInvoiceOrAddressData> items, ManageInvoiceOrAddressContract.View contractView, ServiceObjectType serviceObjectType) {
        super(context, items);

        this.contractView = contractView;
        this.serviceObjectType = serviceObjectType;
    }

    @Override
    protected View createItemView(Context context, int position, SelectInvoiceOrAddressData data) {
        // Inflated without a parent view, so the root element's layout_ attributes are not turned
        // into layout params at this point.
        return LayoutInflater.from(context).inflate(R.layout.layout_manage_invoiceoraddress_list_item,null);
    }

    @Override
    protected void bindHolder(BaseManageInvoiceOrAddressViewHolder holder, final int position, final SelectInvoiceOrAddressData data) {
        // Listeners are attached only on the visible branch. A hidden icon keeps whatever listener
        // it had, but it is GONE and cannot be tapped.
        if (editable){
            holder.editImage.setVisibility(View.VISIBLE);
            holder.editImage.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    onEditClick(position,data);
                }
            });
        }else{
            holder.editImage.setVisibility(View.GONE);
        }
        if (deletable){
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.deleteImage.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Deletion goes straight to the contract view; the adapter does not remove the
                    // item from its own list here.
                    contractView.deleteObj(data);
                }
            });
        }else{
            holder.deleteImage.setVisibility(View.GONE);
        }
        // Tapping the main layout opens the item through the subclass whatever the edit and delete
        // flags are.
        holder.mainLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onItemClick(data);
            }
        });
        // Invoice rows hide the second checkbox group and use the invoice label. Every other type
        // shows the group and uses the address label.
        if (serviceObjectType == ServiceObjectType.Invoice){
            holder.secondCheckboxLayout.setVisibility(View.GONE);
            holder.labelText.setText("默认");
        }else{
            holder.secondCheckboxLayout.setVisibility(View.VISIBLE);
            holder.labelText.setText("主地址");
        }
        // Runs last, so a subclass can override any visibility or text set above.
        bindData(holder,position,data);
    }

    protected abstract void onEditClick(int postion,SelectInvoiceOrAddressData data);

    protected abstract void onItemClick(SelectInvoiceOrAddressData data);

    protected abstract void bindData(BaseManageInvoiceOrAddressViewHolder holder,int position,SelectInvoiceOrAddressData data);

    @Override
    protected BaseManageInvoiceOrAddressViewHolder createHolder(View view, int position, SelectInvoiceOrAddressData data) {
        // The subclass creates the concrete holder first, so the shared fields below land on its
        // own type.
        BaseManageInvoiceOrAddressViewHolder holder = createViewHolder();
        holder.arrowImage = (ImageView) view.findViewById(R.id.arrow_img);
        holder.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        holder.dataLayout = (LinearLayout) view.findViewById(R.id.data_layout);
        holder.arrowLayout =  (LinearLayout) view.findViewById(R.id.arrow_layout);
        holder.bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
        holder.checkboxLayout = (LinearLayout) view.findViewById(R.id.checkbox_layout);

        // The subclass data view is added before initSubViews, so widgets inside it can be found
        // through the row view.
        holder.dataLayout.addView(createDataView());

        holder.checkBox1 = (CheckBox) view.findViewById(R.id.checkbox1);
        holder.checkBox2 = (CheckBox) view.findViewById(R.id.checkbox2);
        holder.labelText = (TextView) view.findViewById(R.id.text1);
        holder.secondCheckboxLayout = (LinearLayout) view.findViewById(R.id.second_checkbox_layout);
        holder.editImage = (ImageView) view.findViewById(R.id.edit_image);
        holder.deleteImage = (ImageView) view.findViewById(R.id.delete_image);

        holder.firstCheckLayout = (LinearLayout) view.findViewById(R.id.first_check_layout);

        initSubViews(holder,view);

        return holder;
    }

    protected abstract BaseManageInvoiceOrAddressViewHolder createViewHolder();

    protected abstract void initSubViews(BaseManageInvoiceOrAddressViewHolder holder,View view);

    protected abstract View createDataView();

    /**
     * Only stores the flags. Rows already on screen change only when bound again, for example
     * after notifyDataSetChanged.
     */
    public void setEditAndDeleteEnabled(boolean editable,boolean deletable){
        this.editable = editable;
        this.deletable = deletable;
    }


    @Override
    public void setItems(List<SelectInvoiceOrAddressData> items) {
        // The empty view is toggled before the list is passed on. A null or zero-size list gives
        // showEmptyView(true); any other list gives false.
        if(items == null || items.size() == 0){
            contractView.showEmptyView(true);
        }else{
            contractView.showEmptyView(false);
        }
        super.setItems(items);
    }

    @Override
    public void updateItems(List<SelectInvoiceOrAddressData> items) {
        // Same empty-state rule as setItems, applied on the update path.
        if(items == null || items.size() == 0){
            contractView.showEmptyView(true);
        }else{
            contractView.showEmptyView(false);
        }
        super.updateItems(items);
    }
}
