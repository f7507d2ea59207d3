/*
 * Adapts a list of SelectProductInfo items to a ListView, inflating one row layout per new view
 * and filling it according to mode. getView either creates a ViewHolder and caches it in the
 * view's tag, or takes the holder back from a recycled view, then hands it to bindHolder together
 * with the item at that position. In mode 0 a row shows the name and price with a checkbox whose
 * toggles move checkedCount up or down. In mode 1 a row shows the name, the unit price times the
 * amount, and a discounted total.
 */
package com.sybefen.plugin.crm.inventory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.util.ArrayList;
import java.util.List;

public class EditRelatedProductListAdapter extends BaseAdapter {
    private Context context;
    private List<SelectProductInfo> products;
    //存放列表项的ViewHolder对象
    private List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private int mode = 0;//0代表与选择商品页面一样，显示名称 价格 和可点击的CheckBox。 1代表编辑页面，显示商品名称 价格 数量 。
    /**
     * Mode 0 row listeners add one on each check and subtract one on each uncheck.
     */
    private int checkedCount;

    @Override
    public int getCount() {
        // A null product list counts as empty, so the ListView asks for no rows.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem; rows are built straight from products by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_related_products_list_item, null);

            holder.nameText = (TextView) convertView.findViewById(R.id.product_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.totalText = (TextView) convertView.findViewById(R.id.total);

            holder.rootView = convertView;
            // The tag keeps the holder with the view so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
            holders.add(holder);
        } else {
            // Get the ViewHolder back to get fast UI access
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled views alike, so content left over from the row's
        // previous position is overwritten.
        bindHolder(holder, products.get(position));
        return convertView;
    }

    /**
     * Fills the holder for the current mode; any mode value other than 0 or 1 leaves the holder
     * untouched.
     */
    private void bindHolder(final ViewHolder holder, final SelectProductInfo info) {
        if (mode == 0) {
            holder.nameLabel.setText(info.mProductInfo.mShowName);
            holder.priceLabel.setText("价格 " + info.mProductInfo.mShowPrice);

            holder.selectLayout.setVisibility(View.VISIBLE);
            holder.amountLayout.setVisibility(View.GONE);
            holder.checkboxLayout.setVisibility(View.VISIBLE);
            // Each bind sets a new listener, which replaces the one from the row's previous
            // binding, so a recycled checkbox reports only through its latest listener.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ++checkedCount;
                    } else {
                        --checkedCount;
                    }
                }
            });

        } else if (mode == 1) {
            holder.amountLayout.setVisibility(View.VISIBLE);
            holder.selectLayout.setVisibility(View.GONE);
            holder.nameText.setText(info.mProductInfo.mShowName);
            // Without extra info the amount stays 0 and the discount stays 100 percent, so the
            // total below comes out as 0.
            double mAmount = 0;
            double dis = 100;
            if (info.mExtraInfo != null) {
                mAmount = info.mExtraInfo.mAmount;
                // The discount is parsed as a whole-number percentage, so "85" gives 85. This
                // parse sits outside the try below, so a string such as "8.5" sends a
                // NumberFormatException out of getView.
                dis = Integer.parseInt(info.mExtraInfo.mDiscount);
            }
            // With price "12", unit "箱" and amount 3 this reads "价格 12元/箱 *3.0", because the
            // amount is a double.
            holder.priceText.setText("价格 " + info.mProductInfo.mShowPrice + "元/"
                    + info.mProductInfo.mShowUnit + " *" + mAmount);

            double total = 0;
            // The placeholder stays on screen if the computation below throws.
            String text = "合计 *****";
            try {
                // 折扣按百分比计算
                total = dis * (mAmount * SafeStrUtils.parseDoubleSafe(info.mProductInfo.mShowPrice)) / 100.0D;
                text = "合计 " + total + "元";
            } catch (Exception e) {
            }
            holder.totalText.setText(text);
        }
    }

    /**
     * Caches the child views of one row; rootView is the inflated row itself.
     */
    public class ViewHolder {
        public View rootView;
        public TextView nameLabel;
        public TextView nameText;

        public RelativeLayout checkboxLayout;
        public CheckBox checkBox;

        public TextView priceLabel;
        public TextView priceText;

        public LinearLayout selectLayout;
        public LinearLayout amountLayout;
        public TextView totalText;
    }
}
