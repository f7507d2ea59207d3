/*
 * Binds each TradeProductInfo to an ObjModelProgressTextNum row. The row's title is the product
 * name, and it has up to three label/value cells: sale price, quantity with unit, and subtotal.
 * createModelView always makes an ObjModelProgressTextNum, and bindModelView acts only when given
 * that view type. The product name and quantity cells depend on mProduct being non-null, and the
 * subtotal is masked unless FieldAuthUtils grants show rights for mPrice.
 */
package com.sybefen.plugin.crm.order;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.common_view.BaseModelListAdapter;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelProgressTextNum;
import com.sybefen.plugin.crm.order.beans.TradeProductInfo;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RelationProductsAdapter extends BaseModelListAdapter<TradeProductInfo> {

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public RelationProductsAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindModelView(CrmModelView crmModelView, int position, TradeProductInfo tradeProductInfo) {
        if (crmModelView instanceof ObjModelProgressTextNum) {
            ObjModelProgressTextNum m = (ObjModelProgressTextNum) crmModelView;
            List numItems = new ArrayList<>();
            double price = SafeStrUtils.parseDoubleSafe(tradeProductInfo.mPrice);
            double count = SafeStrUtils.parseDoubleSafe(tradeProductInfo.mAmount);
            double total = price * count;
            if (tradeProductInfo.mProduct != null) {
                m.setTitle(tradeProductInfo.mProduct.mName);
            }
            // The price string is formatted as money and then its integer part is grouped. Unlike
            // the subtotal, this cell is not masked by the field-right check.
            String strPrice = CrmStrUtils.formatMoney(tradeProductInfo.mPrice);
            numItems.add(m.createModel(m.getContext(), "销售单价 (元)", CrmStrUtils.formatGroupedInteger(strPrice)));
            if (tradeProductInfo.mProduct != null) {
                numItems.add(m.createModel(m.getContext(), "数量 (" + tradeProductInfo.mProduct.mUnit + ")", CrmStrUtils.trimTrailingZeros(tradeProductInfo.mAmount)));
            }
            // The subtotal is taken from mSubTotal rather than computed from price and amount, and
            // it shows "*****" when isHasShowRight(mPrice) is false.
            numItems.add(m.createModel(m.getContext(), "小计 (元)", FieldAuthUtils.isHasShowRight(tradeProductInfo.mPrice) ? CrmStrUtils.formatGrouped(tradeProductInfo.mSubTotal) : "*****"));
            m.setChildViews(numItems);
            // With 3 rows, positions 0 and 1 get a divider and position 2 does not. The explicit
            // false branch matters because row views may be reused.
            if (position < getCount() - 1) {
                m.setIsShowDivider(true);
            } else {
                m.setIsShowDivider(false);
            }
        }
    }

    @Override
    public CrmModelView createModelView(Context context, int position, TradeProductInfo tradeProductInfo) {
        return new ObjModelProgressTextNum(context);
    }

}
