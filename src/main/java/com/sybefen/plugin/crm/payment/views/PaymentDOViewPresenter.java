/*
 * Supplies the header card of a payment detail screen. accepts matches DetailBeans of type
 * Payment, and getTitle builds the payment-code line. isHighlighted follows the payment's lock
 * state, and createItems builds three text rows for date, amount and status. Each override casts
 * its Object argument and forwards it to a typed helper.
 */
package com.sybefen.plugin.crm.payment.views;

import android.content.Context;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.payment.beans.PaymentStat;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentDOViewPresenter extends BaseDetailObjViewPresenter {
    @Override
    protected List createItems(Context context, Object data) {
        return buildItems(context, (TradePaymentInfo) data);
    }

    @Override
    public boolean accepts(Object data) {
        return isPaymentDetail((DetailBean) data);
    }

    @Override
    public boolean isHighlighted(Object data) {
        return isLocked((TradePaymentInfo) data);
    }

    @Override
    public String getTitle(Object data) {
        return getPaymentCodeText((TradePaymentInfo) data);
    }

    protected List<ObjItemData> buildItems(Context context, TradePaymentInfo tradePaymentInfo){
        List<ObjItemData> items = new ArrayList<>();

        // Without show right on paymentTime the date is masked as '*****'; an empty formatted date
        // falls back to '--'. Item ids 0, 1 and 2 set the row order.
        final String submitTime = FieldAuthUtils.isHasShowRight(tradePaymentInfo.paymentTime) ? DateTimeUtils.formatTime2(context,
                tradePaymentInfo.paymentTime) : "*****";
        items.add(new ObjItemData(0, "回款日期", CrmStrUtils.defaultIfEmpty(submitTime,
                "--"), ObjItemType.TEXT));

        // Visibility is checked on paymentMoney, while the text comes from mShowPaymentMoney
        // through formatGroupedInteger.
        String money = FieldAuthUtils.isHasShowRight(tradePaymentInfo.paymentMoney)
                ? CrmStrUtils.formatGroupedInteger(tradePaymentInfo.mShowPaymentMoney) : "*****";
        items.add(new ObjItemData(1, "回款金额 (元)",
                money, ObjItemType.TEXT));

        // The status text and its colour both come from PaymentStat.getStat for the same status
        // code.
        ObjItemData statusBean = new ObjItemData(2, "状态", PaymentStat.getStat(tradePaymentInfo.status).des, ObjItemType.TEXT);
        statusBean.setTextColor(PaymentStat.getStat(tradePaymentInfo.status).color);
        items.add(statusBean);

        return items;
    }

    public String getPaymentCodeText(TradePaymentInfo tradePaymentInfo) {
        // A null info or an empty code shows '--' after the prefix.
        return "回款编号:"
                + CrmStrUtils.defaultIfEmpty(tradePaymentInfo == null
                        ? "" : tradePaymentInfo.mShowTradePaymentCode,
                "--");
    }

    public boolean isPaymentDetail(DetailBean data) {
        return data != null && data.objectType == ServiceObjectType.Payment;
    }

    public boolean isLocked(TradePaymentInfo d) {
        // A null payment is never highlighted; otherwise checkLocked decides.
        return d == null ? false : d.checkLocked();
    }
}
