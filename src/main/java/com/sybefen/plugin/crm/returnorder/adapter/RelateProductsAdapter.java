/*
 * Shows the products linked to a return order as model views. Each item gets a titled
 * ObjModelProgressTextNum with three label/value rows: unit price, quantity and subtotal. A
 * divider appears between items, and a gray right arrow is placed in the view's right container.
 * BaseModelListAdapter calls createModelView and then bindModelView.
 */
package com.sybefen.plugin.crm.returnorder.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.BaseModelListAdapter;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelProgressTextNum;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderProductInfo;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.util.ArrayList;
import java.util.List;

public class RelateProductsAdapter extends BaseModelListAdapter<ReturnOrderProductInfo> {

    public RelateProductsAdapter(Context context) {
        super(context);
    }

    @Override
    public CrmModelView createModelView(Context context, int position, ReturnOrderProductInfo item) {
        ObjModelProgressTextNum view = new ObjModelProgressTextNum(context);
        return view;
    }

    @Override
    public void bindModelView(CrmModelView view, int position, ReturnOrderProductInfo item) {
        // A view of any other type is left unbound.
        if (view instanceof ObjModelProgressTextNum) {
            final ObjModelProgressTextNum productView = (ObjModelProgressTextNum) view;
            List list = new ArrayList<>();
            double price = SafeStrUtils.parseDoubleSafe(item.price);
            double totalPrice = price * SafeStrUtils.parseDoubleSafe(item.amount);
            productView.setTitle(item.product.mName);
            // The rows are added in a fixed order: price per unit, quantity, subtotal. The unit
            // name is taken from item.product.mUnit in the first two labels.
            list.add(productView.createModel(productView.getContext(), "退货单价 (元/" + item.product.mUnit + ")" ,CrmStrUtils.formatGrouped(CrmStrUtils.trimTrailingZeros(item.price))));
            list.add(productView.createModel(productView.getContext(), "数量 (" + item.product.mUnit + ")", CrmStrUtils.trimTrailingZeros(item.amount)));
            // FieldAuthUtils.isHasShowRight checks the price string only to decide whether the
            // subtotal is masked with asterisks. The price row above is shown without that check.
            list.add(productView.createModel(productView.getContext(), "小计 (元)", FieldAuthUtils.isHasShowRight(item.price)? CrmStrUtils.formatMoney(item.subTotal) : "*****"));
            productView.setChildViews(list);

            // Every item except the last gets a divider. For example, with 3 items, positions 0
            // and 1 show one and position 2 does not.
            if (position < getCount() - 1) {
                productView.setIsShowDivider(true);
            } else {
                productView.setIsShowDivider(false);
            }

            if(productView.getRightContainer() != null) {
                ImageView rightIcon = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                rightIcon.setLayoutParams(layoutParams);
                rightIcon.setImageResource(R.drawable.crm_right_arrow_gray);

                // Clearing the container first means that binding the same view again leaves one
                // arrow instead of stacking another.
                productView.getRightContainer().removeAllViews();
                productView.getRightContainer().addView(rightIcon);
            }
        }
    }
}
