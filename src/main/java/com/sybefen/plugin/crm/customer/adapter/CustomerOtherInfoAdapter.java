/*
 * Supplies BaseModelControllerAdapter with controllers for customer modification records. Each
 * controller holds one card presenter that reports through the callback given to the constructor.
 */
package com.sybefen.plugin.crm.customer.adapter;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.BaseModelControllerAdapter;
import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.common_view.model_views.basic.IModelViewController;
import com.sybefen.plugin.crm.customer.beans.CustomerModifyRecordBean;
import com.sybefen.plugin.crm.customer.detail.presenters.CustomerModifyRecordCardViewPresenter;

public class CustomerOtherInfoAdapter extends BaseModelControllerAdapter<CustomerModifyRecordBean, Object> {
    private CustomerModifyRecordCardViewPresenter.Callback callback;

    public CustomerOtherInfoAdapter(Context context, CustomerModifyRecordCardViewPresenter.Callback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * A new controller is created on each call, and its id provider returns the same value for
     * every record, so records are not told apart by id.
     */
    @Override
    public IModelViewController<CustomerModifyRecordBean, Object> createController() {
        IModelViewController controller = new CustomModelViewController<>(new IArgIdProvider() {
            @Override
            public String getId(Object data) {
                return getBeanId((CustomerModifyRecordBean) data);
            }

            public String getBeanId(CustomerModifyRecordBean data) {
                return "";
            }
        });

        // Every presenter this adapter creates shares the same callback instance.
        controller.addViewPresenter(new CustomerModifyRecordCardViewPresenter(callback));
        return controller;
    }
}
