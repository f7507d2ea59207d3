/*
 * Holds one selected-product row's amount, name, unit price, discount, total, delete button and
 * divider views, reused across recycled rows.
 */
package com.sybefen.plugin.crm.trade.product.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SelectedProductAdapter$ViewHolder {
    TextView amountView;// 数量
    TextView nameView;// 名称
    TextView priceView;// 单价
    TextView discountView;// 折扣
    TextView totalView;// 合计
    ImageView deleteButton;// 删除按钮
    View divider;

    SelectedProductAdapter$ViewHolder(){}
}
