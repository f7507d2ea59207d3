/*
 * Base list adapter for the product rows on the add/edit order-product and return-product screens.
 * It inflates one row layout per RelativeProductsData item. createHolder caches that row's views
 * in a ViewHolder, and bindHolder labels the row with its 1-based position and wires its delete
 * icon to the listener, passing the row index. removeItem drops an item and refreshes the whole
 * list. The amount, discount, price and summary fields are looked up here but no values are
 * written into them.
 */
package com.sybefen.plugin.crm.orderproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.orderproduct.contracts.EditOrderProductContract;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

/**
 * 添加/编辑产品适配器
 */

public abstract class BaseEditOrderProductAdapter extends BaseListAdapter<RelativeProductsData, BaseEditOrderProductAdapter.ViewHolder> {

    /**
     * Callback the hosting screen implements to handle a delete tap; it receives the item's index
     * as of the row's last bind.
     */
    public  interface OnEditOrderProductLisener{
        void clickDelete(int position);
    }

    /**
     * May be null; bindHolder checks it before every call, so a null listener turns delete taps
     * into no-ops.
     */
    private OnEditOrderProductLisener listener;

    private EditOrderProductContract.View view;

    public BaseEditOrderProductAdapter(Context context, OnEditOrderProductLisener listener, EditOrderProductContract.View view) {
        super(context);
        this.listener = listener;
        this.view = view;
    }

    @Override
    protected View createItemView(Context context, int viewType, RelativeProductsData item) {
        // Every row uses the same layout, whatever the viewType or item.
        return LayoutInflater.from(context).inflate(R.layout.layout_edit_order_product_item, null);
    }

    @Override
    protected void bindHolder(ViewHolder holder, final int position, RelativeProductsData item) {
        // position is 0-based, so the first row passes 1 to CrmStrUtils.toChineseNumber and its
        // label is the product prefix followed by that result.
        holder.dividerName.setText("产品" + CrmStrUtils.toChineseNumber(position + 1));
        // A new click listener replaces the old one on each bind, so a reused row deletes the
        // position it was last bound to.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {//设置删除按钮，点击触发回调接口
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.clickDelete(position);
            }
        });



    }

    private String emptyPrefix = "";
    private String emptySuffix = "";
    private String emptyHint = "";
    private String emptyUnit = "";
    private String emptyTitle = "";
    private String emptyValue = "";

    @Override
    protected ViewHolder createHolder(View convertView, int viewType, RelativeProductsData item) {

        // A fresh holder per created row; any id missing from the layout leaves that holder field
        // null, because findViewById returns null.
        ViewHolder holder = new ViewHolder();

        holder.dividerName = (TextView) convertView.findViewById(R.id.dividername);
        holder.deleteButton = (ImageView) convertView.findViewById(R.id.deleteImageView);
        holder.baseFieldLayout = (LinearLayout) convertView.findViewById(R.id.layout_base_field);
        holder.amountEdit = (EditText) convertView.findViewById(R.id.edit_amount);
        holder.discountEdit = (EditText) convertView.findViewById(R.id.edit_discount);
        holder.priceEdit = (EditText) convertView.findViewById(R.id.edit_price);
        holder.summaryEdit = (EditText) convertView.findViewById(R.id.edit_summary);
        holder.userDefinedContainer = (LinearLayout) convertView.findViewById(R.id.user_defined_container);

        return holder;
    }

    /**
     * Caches the row's child views so binding does not look them up again.
     */
    class ViewHolder{
        TextView dividerName;//设置分割线最后显示的字符串
        ImageView deleteButton;//设置删除
        LinearLayout baseFieldLayout;
        LinearLayout userDefinedContainer;
        EditText amountEdit;
        EditText discountEdit;
        EditText priceEdit;
        EditText summaryEdit;
    }

    /**
     * position must be within items, or List.remove throws IndexOutOfBoundsException. A full
     * refresh rebinds every row, so each delete listener picks up its shifted index.
     */
    public void removeItem(int position){
        items.remove(position);
        notifyDataSetChanged();
    }


}
