/*
 * Shows a modification-log result as a card. Each controller it creates wraps an
 * OrderModifyRecordCardViewPresenter bound to the callback given at construction. The id provider
 * casts each bean to GetModifyLogListResult before computing its id.
 */
package com.sybefen.plugin.crm.order;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.BaseModelControllerAdapter;
import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.common_view.model_views.basic.IModelViewController;
import com.sybefen.plugin.crm.leads.beans.GetModifyLogListResult;
import com.sybefen.plugin.crm.order.views.OrderModifyRecordCardViewPresenter;

public class OrderOtherInfosAdapter extends BaseModelControllerAdapter<GetModifyLogListResult,Object>{
    private OrderModifyRecordCardViewPresenter.Callback callback;
    public OrderOtherInfosAdapter(Context mContext, OrderModifyRecordCardViewPresenter.Callback callback) {
        super(mContext);
        this.callback = callback;
    }

    @Override
    public IModelViewController<GetModifyLogListResult,Object> createController(){
        // The id provider receives plain Objects, so it casts to GetModifyLogListResult; a bean of
        // any other type would throw ClassCastException.
        CustomModelViewController<GetModifyLogListResult, Object> controller = new CustomModelViewController<>(new IArgIdProvider() {
            @Override
            public String getId(Object bean) {
                return getResultId((GetModifyLogListResult)bean);
            }
            public String getResultId(GetModifyLogListResult bean) {
                return "";
            }
        });
        // Every controller gets a fresh card presenter, and all of them share the same callback.
        controller.addViewPresenter(new OrderModifyRecordCardViewPresenter(callback));
        return controller;
    }
}
