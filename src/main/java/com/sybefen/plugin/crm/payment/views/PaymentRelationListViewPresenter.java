/*
 * Renders payments in a relation list as compact ObjModelProgressTextNum rows with the payment
 * code, the amount and one payment-date line. Keys, item ids and opening work as in the main
 * payment list presenter. The key is tradePaymentID, the item id is submitTime, and opening a row
 * starts PaymentDetailAct.
 */
package com.sybefen.plugin.crm.payment.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelProgressTextNum;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.payment.PaymentDetailAct;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymentRelationListViewPresenter extends BaseListViewPresenter {
    /**
     * Used by bindView to format paymentTime as a year-month-day date in the Chinese locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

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
        return isPaymentBean((ListBean) data);
    }

    @Override
    public String getKey(Object data) {
        return getTradePaymentId((TradePaymentInfo) data);
    }

    @Override
    public long getItemId(Object data) {
        return getSubmitTime((TradePaymentInfo) data);
    }

    @Override
    public void openDetail(Activity activity, Object data) {
        openDetail(activity, (TradePaymentInfo) data);
    }

    protected CrmModelView createModelView(Context context, ListBean data) {
        return new ObjModelProgressTextNum(context);
    }

    protected void bindView(CrmModelView modelView, ListBean data) {

        // Only an ObjModelProgressTextNum, as built by createModelView, is filled.
        if (!(modelView instanceof ObjModelProgressTextNum)) {
            return;
        }
        // Expects data.data to hold a non-null TradePaymentInfo, because its fields are read
        // without a check.
        final TradePaymentInfo tradePaymentInfo = (TradePaymentInfo) data.data;
        // paymentTime is read as epoch milliseconds. It is masked as '*****' without show right,
        // and an empty result becomes '--'.
        final String refundTime = CrmStrUtils.defaultIfEmpty(FieldAuthUtils.isHasShowRight(tradePaymentInfo.paymentTime)
                ? dateFormat.format(new Date(tradePaymentInfo.paymentTime)) : "*****", "--");
        // Masked without show right on paymentMoney; otherwise mShowPaymentMoney goes through
        // formatGroupedInteger.
        final String refundMoney = (FieldAuthUtils.isHasShowRight(tradePaymentInfo.paymentMoney)
                ? CrmStrUtils.formatGroupedInteger(tradePaymentInfo.mShowPaymentMoney) : "*****");

        String mShowTradePaymentCode = tradePaymentInfo.mShowTradePaymentCode;
        // A null code becomes '' so that defaultIfEmpty shows '--' after the prefix.
        String orderNo = TextUtils.isEmpty(mShowTradePaymentCode) ? "" : mShowTradePaymentCode;
        ((ObjModelProgressTextNum) modelView)
                .setValuesWithVisibility("回款编号: " + CrmStrUtils.defaultIfEmpty(orderNo,
                        "--"), true, "回款金额 ( 元 )", refundMoney);
        //回款日期
        ((ObjModelProgressTextNum) modelView)
                .addTextModel(modelView.getContext(), "回款日期", refundTime);
    }

    public void openDetail(Activity activity, TradePaymentInfo tradePayment) {
        Intent intent = PaymentDetailAct.getIntent(activity, tradePayment.tradePaymentID);
        activity.startActivity(intent);
    }

    public long getSubmitTime(TradePaymentInfo cb) {
        // Returns 0 for a null payment.
        return cb == null ? 0 : cb.submitTime;
    }

    public String getTradePaymentId(TradePaymentInfo cb) {
        // Expects a non-null payment.
        return cb.tradePaymentID;
    }

    public boolean isPaymentBean(ListBean bean) {
        // True only for a non-null bean of type Payment.
        return bean != null && bean.objectType == ServiceObjectType.Payment;
    }
}
