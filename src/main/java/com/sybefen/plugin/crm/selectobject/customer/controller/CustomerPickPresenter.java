/*
 * Builds list rows for picking customers on top of BaseListViewPresenter. accepts claims only
 * items whose ListBean has the object type SelectCustomer. createViewInstance always makes an
 * ObjModelTextStatus, and bindView fills it with a title and three labelled rows: owner, location
 * address and distance. The overrides expect different data shapes: view creation, binding and
 * accepts cast to ListBean, while key, id and openDetail cast to CustomerInfo. Callers must
 * therefore pass the matching object to each one.
 */
package com.sybefen.plugin.crm.selectobject.customer.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.StringUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel1;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.visit.VisitUtils;
import com.lidroid.xutils.util.ReflectXUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerPickPresenter extends BaseListViewPresenter {

    @Override
    protected CrmModelView createViewInstance(Context ctx, Object data) {
        return createModelView(ctx, (ListBean) data);
    }

    @Override
    public String getKey(Object data) {
        return getCustomerId((CustomerInfo) data);
    }

    @Override
    public void openDetail(Activity ctx, Object data) {
        onCustomerClick(ctx, (CustomerInfo) data);
    }

    @Override
    protected void bindView(CrmModelView crmModelView, Object data) {
        fillModelView(crmModelView, (ListBean) data);
    }

    @Override
    protected boolean hasItemBackground() {
        return true;
    }

    /**
     * The last follow-up time doubles as the item id.
     */
    @Override
    public long getItemId(Object data) {
        return getLastFollowTime((CustomerInfo) data);
    }

    @Override
    public boolean accepts(Object data) {
        return isSelectCustomer((ListBean) data);
    }

    /**
     * Target of openDetail; it does nothing unless a subclass overrides it.
     */
    public void onCustomerClick(Activity ctx, CustomerInfo customerInfo) {

    }

    public long getLastFollowTime(CustomerInfo customerInfo) {
        return   customerInfo.lastFollowTime;
    }

    public String getCustomerId(CustomerInfo data) {
        return   data.customerID;
    }

    /**
     * A null bean is rejected instead of throwing.
     */
    public boolean isSelectCustomer(ListBean listBean) {
        return listBean != null && listBean.objectType == ServiceObjectType.SelectCustomer;
    }

    /**
     * Views of any other type are left untouched.
     */
    protected void fillModelView(CrmModelView crmModelView, ListBean listb) {
        if (crmModelView instanceof ObjModelTextStatus) {
            ObjModelTextStatus objModelTextStatus = (ObjModelTextStatus) crmModelView;
            // The ListBean payload must be a CustomerInfo, and each model created below is cast to
            // TextModel1.
            CustomerInfo data = (CustomerInfo) listb.data;
            List<CrmModelView> crmModelViews = new ArrayList<>();
            objModelTextStatus.setTitle(data.mShowName);
            // A missing owner gives an empty value, so the hint text shows instead.
            TextModel1 current = (TextModel1) objModelTextStatus.createModel(objModelTextStatus.getContext(), "负责人", data.owner == null ? "" : data.owner.name);
            current.setHint("未填写");
            current.getContentView().setHintTextColor(Color.parseColor("#cccccc"));
            crmModelViews.add(current);

            TextModel1 address;
            // Without show right on the address field, the value is masked with asterisks. With
            // it, a failed split gives the no-location text and a successful split gives the third
            // element.
            if (FieldAuthUtils.isHasShowRight(data.address)) {
                String[] showAddress = VisitUtils.splitAddress(data);
                address = (TextModel1)
                        objModelTextStatus.createModel(objModelTextStatus.getContext(), "定位地址", showAddress == null ? "暂无定位" : showAddress[2]);
            } else {
                address = (TextModel1)
                        objModelTextStatus.createModel(objModelTextStatus.getContext(), "定位地址", "*****");
            }
            address.setHint("未填写");
            address.getContentView().setHintTextColor(Color.parseColor("#cccccc"));
            crmModelViews.add(address);

            // The parsed distance is formatted, and an empty result is replaced by a double dash
            // so the row never looks blank.
            String distance = StringUtils.calcDistance(ReflectXUtils.parseDouble(data.distance));
            if (TextUtils.isEmpty(distance)) {
                distance = "--";
            }
            TextModel1 leave = (TextModel1) objModelTextStatus.createModel(objModelTextStatus.getContext(), "距离客户", distance);
            leave.getContentView().setHintTextColor(Color.parseColor("#cccccc"));
            crmModelViews.add(leave);
            objModelTextStatus.setChildViews(crmModelViews);
            objModelTextStatus.getView().setBackground(null);
        }
    }

    /**
     * Always returns an ObjModelTextStatus, which is the only type fillModelView does any work
     * for.
     */
    protected CrmModelView createModelView(Context ctx, ListBean listb) {
        ObjModelTextStatus objModelTextStatus = new ObjModelTextStatus(ctx);
        return objModelTextStatus;
    }
}
