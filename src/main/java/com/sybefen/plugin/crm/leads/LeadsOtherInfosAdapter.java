/*
 * Feeds modify-log results into a list whose rows each render a GetModifyLogListResult through a
 * single card view presenter.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.BaseModelControllerAdapter;
import com.sybefen.plugin.crm.common_view.model_views.basic.CustomModelViewController;
import com.sybefen.plugin.crm.common_view.model_views.basic.IArgIdProvider;
import com.sybefen.plugin.crm.common_view.model_views.basic.IModelViewController;
import com.sybefen.plugin.crm.leads.beans.GetModifyLogListResult;
import com.sybefen.plugin.crm.leads.view.LeadsModifyRecordCardViewPresenter;

/**
 * 线索其它信息adapter
 */
public class LeadsOtherInfosAdapter extends BaseModelControllerAdapter<GetModifyLogListResult, Object> {

    public LeadsOtherInfosAdapter(Context context) {
        super(context);
    }

    @Override
    public IModelViewController<GetModifyLogListResult, Object> createController() {
        // The id provider returns an empty string for every item, so all rows carry the same id.
        CustomModelViewController<GetModifyLogListResult, Object> controller = new CustomModelViewController<GetModifyLogListResult, Object>(new IArgIdProvider() {

            @Override
            public String getId(Object obj) {
                return resolveId((GetModifyLogListResult) obj);
            }

            public String resolveId(GetModifyLogListResult result) {
                return "";
            }
        });

        // Only this presenter is registered, so every row is drawn as a modify-record card.
        controller.addViewPresenter(new LeadsModifyRecordCardViewPresenter());
        return controller;
    }
}
