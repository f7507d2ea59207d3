/*
 * List adapter for the products on the order create/edit screen. Each row shows the product name,
 * quantity with unit, sale price and subtotal. getView inflates a row only when no recycled view
 * is given and caches its TextViews in a ViewHolder stored as the view's tag. bindHolder then
 * fills the row from the item's info and mExtraInfo. The products list starts empty, and authLevel
 * decides whether money values are replaced with "*****".
 */
package com.sybefen.plugin.crm.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建或编辑订单时的产品适配器
 */
public class AddOrEditOrderProductAdapter extends BaseAdapter {
    private Context context;
    private List<RelativeProductsData> products = new ArrayList<RelativeProductsData>();
    /**
     * Only the value 0 masks the price and subtotal as "*****"; any other value, including the
     * initial 2, shows them.
     */
    private int authLevel = 2;

    public AddOrEditOrderProductAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return products.size();
    }


    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public RelativeProductsData getProduct(int position) {
        return products.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout params are not resolved against
            // the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_add_or_edit_order_product_adapter, null);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.total = (TextView) convertView.findViewById(R.id.total);
            holder.price2 = (TextView) convertView.findViewById(R.id.price2);
            holder.total2 = (TextView) convertView.findViewById(R.id.total2);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.count2 = (TextView) convertView.findViewById(R.id.count2);
            holder.itemView=convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindHolder(holder, products.get(position));
        return convertView;
    }

    private void bindHolder(ViewHolder holder, RelativeProductsData product) {
        holder.productName.setText(product.getInfo().mProductInfo.mShowName);
        // Quantity stays 0 when there is no extra info and is then shown through
        // formatTrimmedDouble.
        double count = 0;
        if (product.getInfo().mExtraInfo != null) {
            count = product.getInfo().mExtraInfo.mAmount;
        }
        holder.count.setText("数量(" + product.getInfo().mProductInfo.mShowUnit + ")  ");
        holder.total.setText("小计(元)  ");
        // This writes "0" back into the shared data object when summary is empty, so later readers
        // of that item also see "0".
        if (product.getInfo().mExtraInfo != null && TextUtils.isEmpty(product.getInfo().mExtraInfo.summary)) {
            product.getInfo().mExtraInfo.summary = "0";
        }
        holder.price.setText("销售单价(元)  ");
        holder.count2.setText(CrmStrUtils.formatTrimmedDouble(count));
        // With no extra info, the price is blank or masked and the subtotal is a formatted "0" or
        // masked. The early return is needed because the lines below read mExtraInfo fields.
        if (product.getInfo().mExtraInfo == null) {
            holder.price2.setText(authLevel == 0 ? "*****" : "");
            holder.total2.setText(authLevel == 0 ? "*****" : CrmStrUtils.formatGrouped("0"));
            return;
        }
        holder.total2.setText(CrmStrUtils.formatGrouped(product.getInfo().mExtraInfo.summary));
        // salePrice goes through stripTrailingDot, then formatMoney, then formatGroupedInteger, in
        // that order, unless masked.
        holder.price2.setText(authLevel == 0 ? "*****" : CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoney(CrmStrUtils.stripTrailingDot(product.getInfo().mExtraInfo.salePrice))));
        holder.total2.setText(authLevel == 0 ? "*****" : CrmStrUtils.formatGrouped(product.getInfo().mExtraInfo.summary));

    }

    /**
     * Inner class whose fields hold the row's views, found once per inflated row and reused on
     * every later bind.
     */
    public class ViewHolder {
        public TextView productName;
        public TextView price;
        public TextView total;
        public TextView price2;
        public TextView total2;
        public TextView count;
        public View itemView;
        public TextView count2;
    }
}
