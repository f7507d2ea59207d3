/*
 * Adapts the product list to scan results. Rows are split into two groups by mIsBelongAlreadyScan,
 * the first row of each group shows a header, and fake items show a no-content placeholder instead
 * of product details.
 */
package com.sybefen.plugin.crm.selectobject.product.adapter;

import android.content.Context;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.controller.product.beans.OrderProductPriceType;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;

public class SelectScanProductAdapter extends NewSelectProductAdapter {
    public SelectScanProductAdapter(Context context, boolean showAmountControl, boolean showTotalPrice, OrderProductPriceType priceType, ISelectProduct selectListener) {
        super(context, showAmountControl, showTotalPrice, priceType, selectListener);
    }

    @Override
    protected void onBindExtra(SelectProductHolder holder, int position, SelectProductInfo info) {
        super.onBindExtra(holder, position, info);
        if (position == 0) {
            holder.indexLayout.setVisibility(View.VISIBLE);
            holder.indexText.setText("扫描结果");
        }
        // A header appears only where the view type changes. For view types 0, 0, 1, rows 0 and 2
        // show headers and row 1 hides its header.
        if (position >= 1 && getItemViewType(position - 1) == getItemViewType(position)) {
            holder.indexLayout.setVisibility(View.GONE);
        } else {
            holder.indexLayout.setVisibility(View.VISIBLE);
            if (getItemViewType(position) == 0) {
                holder.indexText.setText("扫描结果");
            } else if (getItemViewType(position) == 1) {
                holder.indexText.setText("已扫产品");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks already-scanned items and type 0 marks new results. The item at position
        // must not be null.
        return getItem(position).mIsBelongAlreadyScan ? 1 : 0;
    }

    @Override
    protected void bindHolder(SelectProductHolder holder, int position, SelectProductInfo info) {
        // Fake rows skip the base binding, so they get no price, checkbox or stepper, and their
        // click listener is cleared. They still get onBindExtra so their header is set.
        if (info != null && info.isFakeProduct) {
            holder.productItemLayout.setVisibility(View.GONE);
            holder.noContentText.setVisibility(View.VISIBLE);
            holder.addMinusLayout.setVisibility(View.GONE);
            holder.itemLayout.setOnClickListener(null);
            onBindExtra(holder, position, info);
        } else {
            // Real rows restore visibility because holders are reused across rows.
            holder.productItemLayout.setVisibility(View.VISIBLE);
            holder.noContentText.setVisibility(View.GONE);
            super.bindHolder(holder, position, info);
        }
    }
}
