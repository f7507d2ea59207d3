/*
 * Shows related product lines in a ListView with name, quantity, unit price and subtotal. It
 * switches between an edit mode, which shows per-row checkboxes, and a normal mode, where tapping
 * a row opens its editor in RelatedProductsListActivity. The context must be that activity,
 * because it is cast to it and asked for four permission levels that decide whether figures are
 * shown or masked as asterisks. Types 0 and 1 get sale labels and permissions, and every other
 * type gets return ones; type 4 also makes rows read-only. setProducts and setEditMode both redraw
 * every row.
 */
package com.sybefen.plugin.crm.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.product.RelatedProductsListActivity;
import com.sybefen.plugin.crm.product.beans.RelativeProductsData;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.text.DecimalFormat;
import java.util.List;

public class RelatedProductsListAdapter extends BaseAdapter {

    private RelatedProductsListActivity activity;
    private List<RelativeProductsData> products;
    private boolean editMode;
    private int type;
    /**
     * Permission levels default to 2 but are overwritten in the constructor; a value of 0 masks
     * the matching figures with "*****", and any other value shows them.
     */
    private int salePriceAuth = 2;
    private int amountAuth = 2;
    private int returnPriceAuth = 2;
    private int returnAmountAuth = 2;

    public RelatedProductsListAdapter(Context context, int type) {
        // Throws ClassCastException if the context is not a RelatedProductsListActivity.
        activity = (RelatedProductsListActivity) context;
        this.type = type;

        salePriceAuth = activity.getAuthSalepriceOrder();
        amountAuth = activity.getAuthAmountOrder();
        returnPriceAuth = activity.getAuthPriceReturnOrder();
        returnAmountAuth = activity.getAuthAmountReturn();
    }

    @Override
    public int getCount() {
        // Reports zero rows until setProducts supplies a list.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View recycling: a new row inflates the layout and stores its views in a ViewHolder tag,
        // and a recycled row reuses that tag. Every visible state below must therefore be set
        // again on each call.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_related_products_list_item, null);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.total = (TextView) convertView.findViewById(R.id.total);
            holder.price2 = (TextView) convertView.findViewById(R.id.price2);
            holder.total2 = (TextView) convertView.findViewById(R.id.total2);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.count = (TextView) convertView.findViewById(R.id.count) ;
            holder.count2 = (TextView) convertView.findViewById(R.id.count2);
            holder.checkboxLayout = (RelativeLayout) convertView.findViewById(R.id.checkbox_layout);
            holder.rootView = convertView;
            holder.editButton = (ImageView)convertView.findViewById(R.id.edit_btn);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        final RelativeProductsData data = products.get(position);
        if(editMode){
            holder.checkboxLayout.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.GONE);
            // The checkbox is set from the item's stored flag because a recycled view may still
            // show another item's state.
            if(data.getIsSelected()){
                holder.checkBox.setChecked(true);
            }
            else{
                holder.checkBox.setChecked(false);
            }
        }
        else{
            holder.checkboxLayout.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.VISIBLE);
        }
        //type为4时条目只读：不设置点击事件并隐藏编辑按钮
        final ViewHolder finalHolder = holder;
        // In edit mode a tap flips data.isSelected and the checkbox together, keeping the stored
        // flag in step for later rebinds. Outside edit mode the tap opens the editor with the item
        // and its list position.
        if(type != 4){
            //条目整体可以编辑
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editMode){
                        if(finalHolder.checkBox.isChecked()){
                            data.isSelected = false;
                            finalHolder.checkBox.setChecked(false);
                        }
                        else{
                            data.isSelected = true;
                            finalHolder.checkBox.setChecked(true);
                        }
                    }
                    else{
                        activity.startToEditRelativeProductItemActivity(data, position);
                    }
                }
            });
        }
        else{
            holder.editButton.setVisibility(View.GONE);
        }
        bindHolder(holder, data);
        return convertView;
    }

    public class ViewHolder{
        public TextView productName;
        public TextView count;
        public TextView total;
        public TextView price;
        public TextView count2;
        public TextView total2;
        public TextView price2;
        public CheckBox checkBox;
        public RelativeLayout checkboxLayout;
        public View rootView;
        public ImageView editButton;
    }

    /**
     * Amount and discount start at 0 and are read only when mExtraInfo exists; discount is parsed
     * through SafeStrUtils.parseDoubleSafe.
     */
    private void bindHolder(ViewHolder holder, RelativeProductsData data){
        holder.productName.setText(data.getInfo().mProductInfo.mShowName);
        double amount = 0f;
        double discount = 0f;
        if(data.getInfo().mExtraInfo != null){
            amount = data.getInfo().mExtraInfo.mAmount;
            if(data.getInfo().mExtraInfo.mDiscount != null){
                discount = SafeStrUtils.parseDoubleSafe(data.getInfo().mExtraInfo.mDiscount);
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        DecimalFormat df4 = new DecimalFormat("0.00000000");
        // The quantity label embeds the product's unit; for example, unit "箱" gives "数量(箱)  ".
        holder.count.setText("数量(" + data.getInfo().mProductInfo.mShowUnit + ")  ");
        holder.total.setText("小计(元)  ");

        // An empty summary is replaced with "0" in the data itself, so the formatter always gets a
        // number string and later reads also see "0".
        // Without extra info, the summary and sale price are shown as "0".
        String summary = "0";
        String salePrice = "0";
        if(data.getInfo().mExtraInfo != null){
            if(TextUtils.isEmpty(data.getInfo().mExtraInfo.summary)){
                data.getInfo().mExtraInfo.summary = "0";
            }
            summary = data.getInfo().mExtraInfo.summary;
            salePrice = data.getInfo().mExtraInfo.salePrice;
        }
        // Sale rows gate price and subtotal on salePriceAuth and quantity on amountAuth. For
        // example, salePriceAuth 0 with amountAuth 1 masks price and subtotal but shows the real
        // quantity.
        if(type == 0 || type == 1){
            holder.price.setText("销售单价(元)  ");
            // The price string passes through stripTrailingDot, then formatMoney, then
            // formatGroupedInteger, in that order.
            holder.price2.setText(salePriceAuth == 0 ? "*****" : CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoney(CrmStrUtils.stripTrailingDot(salePrice))));
            holder.count2.setText(amountAuth == 0 ? "*****" : CrmStrUtils.formatTrimmedDouble(amount));
            holder.total2.setText(salePriceAuth == 0 ? "*****" : CrmStrUtils.formatGrouped(summary));
        }
        else{
            holder.price.setText("退货单价(元)  ");
            // As with summary above, an empty returnPrice is written back into the data as "0"
            // before it is formatted.
            if(TextUtils.isEmpty(data.returnPrice)){
                data.returnPrice = "0";
            }
            // Return rows gate price and subtotal on returnPriceAuth and quantity on
            // returnAmountAuth; the subtotal still comes from summary.
            holder.price2.setText(returnPriceAuth == 0 ? "*****" : CrmStrUtils.formatGroupedInteger(CrmStrUtils.formatMoney(CrmStrUtils.stripTrailingDot(data.returnPrice))));
            holder.count2.setText(returnAmountAuth == 0 ? "*****" : CrmStrUtils.formatTrimmedDouble(amount));
            holder.total2.setText(returnPriceAuth == 0 ? "*****" : CrmStrUtils.formatGrouped(summary));
        }
    }

    /**
     * Takes a raw List, so its elements must be RelativeProductsData or getView throws
     * ClassCastException. The list is kept by reference, not copied.
     */
    public void setProducts(List products){
        this.products = products;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so checkboxes and edit buttons switch visibility; per-item selection flags
     * keep their values.
     */
    public void setEditMode(boolean editMode){
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
