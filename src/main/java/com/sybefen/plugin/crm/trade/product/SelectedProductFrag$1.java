/*
 * Handles taps on the fragment's product list by opening ProductInfoAct for the tapped product.
 * The screen opens in edit form when the fragment is editable and read-only otherwise, and gets
 * the product's id, amount and discount.
 */
package com.sybefen.plugin.crm.trade.product;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sybefen.plugin.crm.trade.beans.TradeProductInfo;

class SelectedProductFrag$1 implements AdapterView.OnItemClickListener {
    final SelectedProductFrag fragment;

    SelectedProductFrag$1(SelectedProductFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        TradeProductInfo info = (TradeProductInfo) fragment.mListView.getAdapter().getItem(position);
        // Rows with no item or no product id do nothing, since ProductInfoAct is opened by that
        // id.
        if (info == null || TextUtils.isEmpty(info.mProductID)) {
            return;
        }
        Intent intent;
        if (fragment.mEditable) {
            intent = ProductInfoAct.getEditIntent(fragment.mContext, info.mProductID, info.mAmount, info.mDiscount);
        } else {
            intent = ProductInfoAct.getViewIntent(fragment.mContext, info.mProductID, info.mAmount, info.mDiscount,
                    false);
        }
        fragment.startActivity(intent);
    }
}
