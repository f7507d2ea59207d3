/*
 * Renders payment-detail rows inside a relation list. The base list machinery calls the
 * Object-typed overrides, and each one casts its argument and forwards it to a typed helper below.
 * accepts picks ListBeans whose objectType is PaymentDetails. createViewInstance builds an
 * ObjModelProgressTextNum, and bindView fills it from the PaymentDetailsInfo carried in
 * ListBean.data. Opening a row hands the info's detailUrl to Shell.startJsApiWebActivity.
 */
package com.sybefen.plugin.crm.payment.presenters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelProgressTextNum;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.payment.beans.PaymentDetailsInfo;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentDetailsRelationListViewPresenter extends BaseListViewPresenter{
    @Override
    protected CrmModelView createViewInstance(Context context, Object data) {
        return createModelView(context, (ListBean) data);
    }

    @Override
    protected void bindView(CrmModelView modelView, Object data) {
        bindView(modelView, (ListBean) data);
    }

    @Override
    public boolean accepts(Object data) {
        return isPaymentDetailsBean((ListBean) data);
    }

    @Override
    public String getKey(Object data) {
        return getOrderNo((PaymentDetailsInfo) data);
    }

    @Override
    public long getItemId(Object data) {
        return getItemId((PaymentDetailsInfo) data);
    }

    @Override
    public void openDetail(Activity activity, Object data) {
        openDetailUrl(activity, (PaymentDetailsInfo) data);
    }

    public void openDetailUrl(Activity activity, PaymentDetailsInfo paymentDetailsInfo){
        // A null info does nothing, so no web activity is started.
        if(paymentDetailsInfo != null) {
            Shell.startJsApiWebActivity(activity, paymentDetailsInfo.detailUrl);
        }
    }

    /**
     * Ignores its argument and returns 0 for every row.
     */
    public long getItemId(PaymentDetailsInfo paymentDetailsInfo) {
        return 0;
    }

    public String getOrderNo(PaymentDetailsInfo paymentDetailsInfo) {
        // A null info yields an empty key; otherwise orderNo is returned as is, and it may itself
        // be null.
        return paymentDetailsInfo == null ? "" : paymentDetailsInfo.orderNo;
    }

    public boolean isPaymentDetailsBean(ListBean bean) {
        // True only for a non-null bean whose objectType is exactly PaymentDetails.
        return bean != null && bean.objectType != null && bean.objectType == ServiceObjectType.PaymentDetails;
    }

    protected void bindView(CrmModelView modelView, ListBean data) {

        // Only ObjModelProgressTextNum, the type createModelView builds, can be filled; any other
        // view is left untouched.
        if (!(modelView instanceof ObjModelProgressTextNum)) {
            return;
        }
        final PaymentDetailsInfo detailsInfo = (PaymentDetailsInfo) data.data;
        // Returns before any setter runs when the row carries no payload.
        if(detailsInfo == null){
            return;
        }

        // A field without show right is masked as '*****'. A transTime that may be shown but is
        // empty becomes '--'. A masked amount skips formatGrouped.
        final String refundTime = CrmStrUtils.defaultIfEmpty(FieldAuthUtils.isHasShowRight(detailsInfo.transTime)
                ? detailsInfo.transTime : "*****", "--");
        final String refundMoney = (FieldAuthUtils.isHasShowRight(detailsInfo.amount)
                ? CrmStrUtils.formatGrouped(detailsInfo.amount) : "*****");

        // A null or empty orderNo becomes '' so that defaultIfEmpty turns the title into '--'.
        String orderNo = TextUtils.isEmpty(detailsInfo.orderNo) ? "" : detailsInfo.orderNo;
        ((ObjModelProgressTextNum) modelView)
                .setValuesWithVisibility(CrmStrUtils.defaultIfEmpty(orderNo,
                        "--"), true, "回款金额 ( 元 )", refundMoney);

        // The pay-type and transaction-time pairs are built as child models and passed in one
        // setChildViews call; payType is shown without a right check or a default.
        List<CrmModelView> rightModels = new ArrayList<CrmModelView>();
        //支付方式
        CrmModelView payType = ((ObjModelProgressTextNum) modelView)
                .createModel(modelView.getContext(), "支付方式：", detailsInfo.payType);
        rightModels.add(payType);
        //交易时间
        CrmModelView time = ((ObjModelProgressTextNum) modelView)
                .createModel(modelView.getContext(), "交易时间：", refundTime);
        rightModels.add(time);

        ((ObjModelProgressTextNum) modelView)
                .setChildViews(rightModels);
    }

    /**
     * data is ignored; every row gets a new ObjModelProgressTextNum, which matches the instanceof
     * check in bindView.
     */
    protected CrmModelView createModelView(Context context, ListBean data) {
        return new ObjModelProgressTextNum(context);
    }
}
