/*
 * Renders refund rows in the common list as ObjModelTextStatus views and opens the refund detail
 * screen when a row is tapped. Each untyped override casts its argument and delegates to a typed
 * helper. accepts, createViewInstance and bindView cast to ListBean, while getKey, getItemId and
 * openDetail cast straight to TradeRefundInfo. A row shows the refund code, a status icon and
 * text, the customer name, the refund money and the refund date. The money and date are replaced
 * by "*****" when FieldAuthUtils denies the right to show them.
 */
package com.sybefen.plugin.crm.refund.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.refund.RefundDetailAct;
import com.sybefen.plugin.crm.refund.beans.RefundStat;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RefundListViewPresenter extends BaseListViewPresenter {
    private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    @Override
    protected boolean hasItemBackground() {
        // Returning true asks the base list presenter to give each refund row an item background.
        return true;
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object data) {
        return createModelView(context, (ListBean) data);
    }

    @Override
    public String getKey(Object data) {
        return getTradeRefundId((TradeRefundInfo) data);
    }

    @Override
    public void openDetail(Activity activity, Object data) {
        openDetail(activity, (TradeRefundInfo) data);
    }

    @Override
    protected void bindView(CrmModelView view, Object data) {
        bindModelView(view, (ListBean) data);
    }

    @Override
    public long getItemId(Object data) {
        // The row id is the record's createTime, or 0 for a null record.
        return getCreateTime((TradeRefundInfo) data);
    }

    @Override
    public boolean accepts(Object data) {
        return isRefundBean((ListBean) data);
    }

    protected CrmModelView createModelView(Context context, ListBean listBean) {
        return new ObjModelTextStatus(context);
    }

    protected void bindModelView(CrmModelView modelView, ListBean listBean) {
        // Binding is skipped for any other view type, so only views built by createModelView are
        // filled.
        if (modelView instanceof ObjModelTextStatus) {
            ObjModelTextStatus modelTextStatus = (ObjModelTextStatus) modelView;
            TradeRefundInfo info = (TradeRefundInfo) listBean.data;
            // RefundStat supplies both the status icon and its description for the record's
            // numeric status.
            RefundStat stat = RefundStat.getStat(info.status);
            // The permission check is made on refundMoney, but the displayed text is formatted
            // from mShowRefundMoney.
            String moneyStr = FieldAuthUtils.isHasShowRight(info.refundMoney)?CrmStrUtils.formatMoney(info.mShowRefundMoney): "*****";
            // The refund time is formatted with formatTime2 using the row view's context, or
            // masked when showing is not allowed.
            String timeStr =FieldAuthUtils.isHasShowRight(info.refundTime)? DateTimeUtils.formatTime2(modelTextStatus.getContext(), info.refundTime) : "*****";
            // A formatted date that comes back empty is shown as "--".
            timeStr = CrmStrUtils.defaultIfEmpty(timeStr, "--");
            modelTextStatus.setValues("退款编号：" + CrmStrUtils.defaultIfEmpty(info.mShowTradeRefundCode, "--"), stat.drawable, stat.des);
            modelTextStatus.setAttachTitle(info.mShowCustomerName);
            modelTextStatus.addMoneyModel(modelView.getContext(), "退款金额（元）", moneyStr);
            modelTextStatus.setTipText("退款日期 " + timeStr);
        }
    }

    public void openDetail(Activity activity, TradeRefundInfo info) {
        // The detail screen is opened by tradeRefundID, so info must be non-null.
        Intent intent = RefundDetailAct.getIntent(activity, info.tradeRefundID);
        activity.startActivity(intent);
    }

    public long getCreateTime(TradeRefundInfo data) {
        return data == null ? 0 : data.createTime;
    }

    public String getTradeRefundId(TradeRefundInfo data) {
        // Unlike getCreateTime, this has no null guard; a null record throws.
        return data.tradeRefundID;
    }

    public boolean isRefundBean(ListBean listBean) {
        // Rejects null beans and keeps only those whose objectType is the Refund constant,
        // compared by reference.
        return listBean != null && listBean.objectType == ServiceObjectType.Refund;
    }
}
