/*
 * Renders each row of the main payment list as an ObjModelTextStatus card. The card shows the
 * code, a status icon and text, the customer name, the amount and the payment date. The Object
 * overrides cast to ListBean for building and binding the view. They cast to TradePaymentInfo for
 * the key, the item id and opening the detail screen, which starts PaymentDetailAct for the
 * payment's tradePaymentID.
 */
package com.sybefen.plugin.crm.payment.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.payment.PaymentDetailAct;
import com.sybefen.plugin.crm.payment.beans.PaymentStat;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PaymentListViewPresenter extends BaseListViewPresenter {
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
        // The item id is submitTime, and 0 for a null payment.
        return getSubmitTime((TradePaymentInfo) data);
    }

    @Override
    public void openDetail(Activity activity, Object data) {
        openDetail(activity, (TradePaymentInfo) data);
    }

    @Override
    protected boolean hasItemBackground() {
        // Opts into the base class item background for every row.
        return true;
    }

    protected CrmModelView createModelView(Context context, ListBean data) {
        return new ObjModelTextStatus(context);
    }

    protected void bindView(CrmModelView modelView, ListBean data) {
        // Only an ObjModelTextStatus, as built by createModelView, is bound; other views are left
        // as they are.
        if (!(modelView instanceof ObjModelTextStatus)) {
            return;
        }
        ObjModelTextStatus cms = (ObjModelTextStatus) modelView;
        TradePaymentInfo tradePaymentInfo = (TradePaymentInfo) data.data;
        // One PaymentStat lookup supplies both the icon resource and the status text set next to
        // the code.
        PaymentStat state = PaymentStat.getStat(tradePaymentInfo.status);
        // Masked as '*****' without show right on paymentMoney; the shown figure comes from
        // mShowPaymentMoney.
        String MoneyValue = (FieldAuthUtils.isHasShowRight(tradePaymentInfo.paymentMoney)
                ? CrmStrUtils.formatGroupedInteger(tradePaymentInfo.mShowPaymentMoney) : "*****");

        // The payment time is masked without show right, and an empty formatted date becomes '--';
        // the result follows the date label in the tip text.
        final String LastSignTimeValue = CrmStrUtils.defaultIfEmpty(FieldAuthUtils.isHasShowRight(tradePaymentInfo.paymentTime)
                ? DateTimeUtils.formatTime2(cms.getContext(), tradePaymentInfo.paymentTime)
                : "*****", "--");

        cms.setValues("回款编号：" + CrmStrUtils.defaultIfEmpty(tradePaymentInfo.mShowTradePaymentCode,
                "--"), state.resId, state.des);

        cms.setAttachTitle(tradePaymentInfo.mShowCustomerName);
        cms.addMoneyModel(modelView.getContext(), "回款金额（元）", MoneyValue);
        cms.setTipText("回款日期 " + LastSignTimeValue);
    }

    public void openDetail(Activity activity, TradePaymentInfo tradePayment) {
        // Only tradePaymentID goes into the intent, so the payment must be non-null.
        Intent intent = PaymentDetailAct.getIntent(activity, tradePayment.tradePaymentID);
        activity.startActivity(intent);
    }

    public long getSubmitTime(TradePaymentInfo cb) {
        return cb == null ? 0 : cb.submitTime;
    }

    public String getTradePaymentId(TradePaymentInfo cb) {
        // Expects a non-null payment, because it is dereferenced without a check.
        return cb.tradePaymentID;
    }

    public boolean isPaymentBean(ListBean bean) {
        return bean != null && bean.objectType == ServiceObjectType.Payment;
    }
}
