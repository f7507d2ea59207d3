/*
 * Base list adapter for picking one invoice or address from a list. Subclasses supply the holder,
 * the inner data view and its binding. This class wires the edit icon and the checkbox and data
 * taps, and shows the divider on every row except the last. A tap on either area calls selectItem,
 * which leaves only the tapped item flagged, refreshes the list if the choice changed and hands
 * the item back through the contract view. List changes also toggle the contract's empty view.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.SelectInvoiceOrAddressContract;

import java.util.List;

public abstract class BaseSelectInvoiceOrAddressAdapter extends BaseListAdapter<SelectInvoiceOrAddressData,BaseSelectInvoiceOrAddressViewHolder> {

    /**
     * Set in the constructor and by setEditable, and read on each bind to show or hide the edit
     * area.
     */
    protected boolean editable;
    protected String selectedId;
    protected ServiceObjectType serviceObjectType;
    /**
     * Receives the chosen item through return2Caller and the empty-state toggles.
     */
    protected SelectInvoiceOrAddressContract.View contractView;

    public BaseSelectInvoiceOrAddressAdapter(Context context, List<SelectInvoiceOrAddressData> items,boolean editable, ServiceObjectType serviceObjectType, SelectInvoiceOrAddressContract.View contractView) {
        super(context, items);
        this.editable = editable;
        this.serviceObjectType = serviceObjectType;
        this.contractView = contractView;
    }

    @Override
    protected View createItemView(Context context, int position, SelectInvoiceOrAddressData data) {
        // Row layout is inflated without a parent. The subclass data view is inserted into it
        // later, in createHolder.
        return LayoutInflater.from(context).inflate(R.layout.layout_select_invoiceoraddress_list_item,null);
    }

    @Override
    protected void bindHolder(BaseSelectInvoiceOrAddressViewHolder holder, final int position, final SelectInvoiceOrAddressData data) {
        // Visibility is toggled on the edit area, but the listener goes on the edit icon inside
        // it.
        if (editable){
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.editIcon.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                   onEditClick(position,data);
                }
            });
        }else{
            holder.editLayout.setVisibility(View.GONE);
        }
        // The checkbox area and the data area both call selectItem, so a tap on either gives the
        // same result.
        holder.checkboxLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectItem(position,data);
            }
        });
        holder.dataLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectItem(position, data);
            }
        });
        // The checkbox state always comes from the item's flag, so a reused row does not carry an
        // old tick.
        if (data.isSelected){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        // The divider is hidden only on the last row. With 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == items.size() -1){
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // Called after the common setup, so a subclass may change any of it.
        bindData(holder,position,data);
    }

    protected abstract void onEditClick(int postion,SelectInvoiceOrAddressData data);

    protected abstract void bindData(BaseSelectInvoiceOrAddressViewHolder holder,int position,SelectInvoiceOrAddressData data);

    @Override
    protected BaseSelectInvoiceOrAddressViewHolder createHolder(View view, int position, SelectInvoiceOrAddressData data) {
        // The concrete holder comes from the subclass. The data view is added before initSubViews
        // so its widgets can be found through the row view.
        BaseSelectInvoiceOrAddressViewHolder holder = createViewHolder();
        holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        holder.editLayout = view.findViewById(R.id.edit_layout);
        holder.editIcon = (ImageView)view.findViewById(R.id.edit_tv);
        holder.dataLayout = (LinearLayout) view.findViewById(R.id.data_layout);
        holder.checkboxLayout = (LinearLayout)view.findViewById(R.id.checkbox_layout);
        holder.dataLayout.addView(createDataView());
        holder.bottomLine = view.findViewById(R.id.bottom_line);
        initSubViews(holder,view);
        return holder;
    }

    protected abstract BaseSelectInvoiceOrAddressViewHolder createViewHolder();

    protected abstract void initSubViews(BaseSelectInvoiceOrAddressViewHolder holder,View view);

    protected abstract View createDataView();

    /**
     * Does not refresh rows; they pick up the new value when bound again.
     */
    public void setEditable(boolean editable){
        this.editable = editable;
    }

    public String getSelectedId(){
        return selectedId;
    }


    @Override
    public void setItems(List<SelectInvoiceOrAddressData> items) {
        // A null or empty list shows the empty view and anything else hides it, before the list is
        // passed on.
        if(items == null || items.size() == 0){
            contractView.showEmptyView(true);
        }else{
            contractView.showEmptyView(false);
        }
        super.setItems(items);
    }

    @Override
    public void updateItems(List<SelectInvoiceOrAddressData> items) {
        // Same empty-state rule as setItems, on the update path.
        if(items == null || items.size() == 0){
            contractView.showEmptyView(true);
        }else{
            contractView.showEmptyView(false);
        }
        super.updateItems(items);
    }
    /**
     * position and data must refer to the same item. The flag check reads data, while the flag
     * update and the returned item use position.
     */
    public void selectItem(int position,SelectInvoiceOrAddressData data){
        // Tapping an already selected row skips the loop and refresh but still reports the item.
        if(!data.isSelected) {
            // Every other flag is cleared. With 3 items and position 1, the flags end as false,
            // true, false.
            for (int i=0;i<items.size();i++){

                if (i == position){
                    items.get(i).isSelected = true;
                }else{
                    items.get(i).isSelected = false;
                }
            }
            // Redraws all rows so the previous tick disappears.
            notifyDataSetChanged();
        }
        // Runs on every tap, whether or not the selection changed.
        contractView.return2Caller(items.get(position));
    }

}
