/*
 * Lists the products of a return order being added or edited. Each row shows the name, the
 * quantity with its unit, the return unit price and the subtotal. setProducts replaces the rows
 * and asks the list to redraw. getView reuses rows through a tag-held ViewHolder and hands each
 * product to bindViewHolder. When priceVisibility is 0, the price and subtotal are replaced by
 * asterisks.
 */
package com.sybefen.plugin.crm.returnorder.adapter;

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

public class AddOrEditReturnOrderProductAdapter extends BaseAdapter{

    private Context                         context;
    /**
     * Stays null until setProducts runs. getCount reports 0 until then, but getProduct and getView
     * read the list directly.
     */
    private List<RelativeProductsData>      products;

    // 0 masks the price and subtotal values
    private int                             priceVisibility   = 2;

    @Override
    public Object getItem(int i) {
        // Goes through getProduct, so it needs setProducts to have been called and a position
        // below getCount().
        return getProduct(i);
    }

    public AddOrEditReturnOrderProductAdapter(Context context) {
        this.context = context;
    }

    public AddOrEditReturnOrderProductAdapter(Context context, int priceVisibility) {
        this.context = context;
        this.priceVisibility = priceVisibility;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    public RelativeProductsData getProduct(int position){
        return this.products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an id names whatever product sits at that index after the
        // latest setProducts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Lookups run only when a row is inflated. A recycled row carries its holder as a tag, so
        // each row runs findViewById only once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_add_or_edit_return_order_product_adapter, null);
            viewHolder.productName = (TextView)convertView.findViewById(R.id.product_name);
            viewHolder.priceLabel = (TextView)convertView.findViewById(R.id.price);
            viewHolder.totalLabel = (TextView)convertView.findViewById(R.id.total);
            viewHolder.priceValue = (TextView)convertView.findViewById(R.id.price2); // 退货单价
            viewHolder.totalValue = (TextView)convertView.findViewById(R.id.total2);
            viewHolder.countLabel = (TextView)convertView.findViewById(R.id.count);
            viewHolder.countValue = (TextView)convertView.findViewById(R.id.count2);
            viewHolder.rootView = convertView;
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        RelativeProductsData data = products.get(position);
        bindViewHolder(viewHolder, data);
        return convertView;
    }

    private void bindViewHolder(ViewHolder viewHolder, RelativeProductsData data) {
        viewHolder.productName.setText(data.getInfo().mProductInfo.mShowName);
        // The quantity falls back to 0 when the product has no extra info, and that 0 is still
        // shown.
        double amount = 0;
        if (data.getInfo().mExtraInfo != null) {
            amount = data.getInfo().mExtraInfo.mAmount;
        }
        viewHolder.countLabel.setText("数量" +  "(" + data.getInfo().mProductInfo.mShowUnit + ")  ");
        viewHolder.totalLabel.setText("小计" + "(元)" + "  ");
        if (data.getInfo().mExtraInfo != null && TextUtils.isEmpty(data.getInfo().mExtraInfo.summary)) {
            data.getInfo().mExtraInfo.summary = "0";
        }
        viewHolder.priceLabel.setText("退货单价" + "(元)"+"  ");
        // Like the summary, an empty return price is replaced by "0" in the data itself before
        // formatting.
        if (TextUtils.isEmpty(data.returnPrice)) {
            data.returnPrice =  "0";
        }
        // The price string passes through stripTrailingDot, then trimTrailingZeros, then
        // formatGrouped, in that order. The quantity on the next line is never masked.
        viewHolder.priceValue.setText(priceVisibility == 0 ? "*****" :  CrmStrUtils.formatGrouped(CrmStrUtils.trimTrailingZeros(CrmStrUtils.stripTrailingDot(data.returnPrice))));
        viewHolder.countValue.setText(CrmStrUtils.formatTrimmedDouble(amount));
        viewHolder.totalValue.setText(priceVisibility == 0 ? "*****" :  CrmStrUtils.formatMoney(data.getInfo().mExtraInfo == null ? "0" : data.getInfo().mExtraInfo.summary));
    }

    public void setProducts(List list) {
        // Copies the element references into a new list, so later changes to the caller's list do
        // not alter the rows. A null list gives an empty adapter. Because the parameter is a raw
        // List, its elements must be RelativeProductsData or getView will fail when it casts them.
        this.products = new ArrayList<RelativeProductsData>();
        if (list != null) {
            this.products.addAll(list);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder{
        public View rootView;

        public TextView productName;

        public TextView priceLabel;
        public TextView totalLabel;
        public TextView priceValue;
        public TextView totalValue;
        public TextView countLabel;
        public TextView countValue;
    }

}
