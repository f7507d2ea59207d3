/*
 * Adapter for the order-product edit screen; it adds nothing to BaseEditOrderProductAdapter and
 * only forwards the constructor arguments.
 */
package com.sybefen.plugin.crm.orderproduct.adapter;

import android.content.Context;

import com.sybefen.plugin.crm.orderproduct.contracts.EditOrderProductContract;

/**
 * 添加/编辑订单产品适配器
 */
public class EditOrderProductAdapter extends BaseEditOrderProductAdapter {
    public EditOrderProductAdapter(Context context, OnEditOrderProductLisener lisener, EditOrderProductContract.View view) {
        super(context, lisener, view);
    }
}
