/*
 * Shows a customer's user-defined fields in the approver screen. bindData turns the field
 * definitions and their values from CDApproverCustomerInfoData into model views through
 * CustomFieldUtils. A ModelViewsController bound to this view's own root layout then adds those
 * views to it.
 */
package com.sybefen.plugin.crm.customer.detail.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsController;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailActivity;
import com.sybefen.plugin.crm.customer.detail.beans.CDApproverCustomerInfoData;

import java.util.List;

public class CDApproverCustomerInfoView extends CDViewBase{
    private CDApproverCustomerInfoData customerInfoData;
    private ModelViewsController modelViewsController;
    private List<ModelView> modelViews;

    public CDApproverCustomerInfoView(Context context, LayoutInflater layoutInflater) {
        super(context, layoutInflater);
        // This replaces the root view prepared by CDViewBase with this card's own layout. The
        // controller is built on that layout, so model views land directly in it.
        rootView = layoutInflater.inflate(R.layout.crm_view_approver_customer_info,null);
        modelViewsController = new ModelViewsController(this.context,(ViewGroup)rootView);
        rootView.setTag(this);
    }

    @Override
    public void bindData(Object data, CustomerEnterType enterType) {
        this.enterType = enterType;
        if(data != null){
            customerInfoData = (CDApproverCustomerInfoData) data;
            // On a repeat bind, the previous model views and all child views are cleared first, so
            // the fields from successive binds do not stack up.
            if(modelViews != null){
                modelViews.clear();
                ((ViewGroup)rootView).removeAllViews();
            }
            modelViews = CustomFieldUtils.createModelViews(context,customerInfoData.mUserDefinedFieldInfo,customerInfoData.mUserDefineFieldDataInfo, CustomerDetailActivity.class);
            modelViewsController.addModelViews(modelViews, false);
        }

    }

    @Override
    public void onRootClick(View outView) {

    }

    @Override
    public void onInnerClick(View innerView) {

    }
}
