/*
 * Adapter for the return-product edit screen; it adds nothing to BaseEditOrderProductAdapter and
 * only forwards the constructor arguments.
 */
package com.sybefen.plugin.crm.orderproduct.adapter;

import android.content.Context;

import com.sybefen.plugin.crm.orderproduct.contracts.EditOrderProductContract;

/**
 * 编辑/添加退货产品页中的适配器
 */
public class EditReturnOrderProductAdapter extends BaseEditOrderProductAdapter {
    public EditReturnOrderProductAdapter(Context context, OnEditOrderProductLisener lisener, EditOrderProductContract.View view) {
        super(context, lisener, view);
    }
}
