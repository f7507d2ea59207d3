/*
 * Renders refunds as ObjModelProgressTextNum rows in a list of related records and opens the
 * refund detail screen on tap. The typed helpers are reached through the same casting pattern as
 * the main refund list: ListBean for creating, binding and accepting rows, TradeRefundInfo for
 * key, id and opening. Each row shows the refund code, the refund money and the refund date. The
 * date is formatted by this presenter's own SimpleDateFormat, and the money and date are masked
 * with "*****" when field authority denies showing them.
 */
package com.sybefen.plugin.crm.refund.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelProgressTextNum;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.refund.RefundDetailAct;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RefundRelationListViewPresenter extends BaseListViewPresenter {
    /**
     * One formatter is created per presenter and reused for every bound row; its pattern writes
     * year, month and day with Chinese unit characters in the China locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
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
        return getCreateTime((TradeRefundInfo) data);
    }

    @Override
    public boolean accepts(Object data) {
        return isRefundBean((ListBean) data);
    }

    protected CrmModelView createModelView(Context context, ListBean listBean) {
        return new ObjModelProgressTextNum(context);
    }

    protected void bindModelView(CrmModelView modelView, ListBean listBean) {
        // objectType is called with equals, so it must be non-null for a bean of the matching view
        // type; any other view or type is left unbound.
        if (modelView instanceof ObjModelProgressTextNum && listBean.objectType.equals(ServiceObjectType.Refund)) {
            TradeRefundInfo info = (TradeRefundInfo) listBean.data;
            // refundTime is read as epoch milliseconds by new Date(long) before formatting; when
            // showing is not allowed, the date is masked instead.
            String timeStr = FieldAuthUtils.isHasShowRight(info.refundTime) ? dateFormat.format(new Date(info.refundTime)) : "*****";
            timeStr = CrmStrUtils.defaultIfEmpty(timeStr, "--");
            String tradeCode = "";//退款编码
            String moneyStr = FieldAuthUtils.isHasShowRight(info.refundMoney) ? CrmStrUtils.formatMoney(info.mShowRefundMoney) : "*****";
            String code = info.mShowTradeRefundCode;
            // TextUtils.isEmpty is true for null as well as zero length, so a null code never
            // reaches the concatenation; both cases display "--".
            if (TextUtils.isEmpty(code)) {
                tradeCode = "";
            } else {
                tradeCode = code;
            }
            ((ObjModelProgressTextNum) modelView).setValuesWithVisibility("退款编号：" + CrmStrUtils.defaultIfEmpty(tradeCode, "--"), true, "退款金额 ( 元 )", moneyStr);
            ((ObjModelProgressTextNum) modelView).addTextModel(modelView.getContext(), "退款日期", timeStr);
        }
    }

    public void openDetail(Activity activity, TradeRefundInfo info) {
        // The detail screen is opened by tradeRefundID, so info must be non-null.
        Intent intent = RefundDetailAct.getIntent(activity, info.tradeRefundID);
        activity.startActivity(intent);
    }

    public long getCreateTime(TradeRefundInfo data) {
        // The row id is createTime, or 0 when the record is null.
        return data == null ? 0 : data.createTime;
    }

    public String getTradeRefundId(TradeRefundInfo data) {
        // There is no null guard here, unlike getCreateTime.
        return data.tradeRefundID;
    }

    public boolean isRefundBean(ListBean listBean) {
        // Rejects null beans and compares objectType with the Refund constant by reference.
        return listBean != null && listBean.objectType == ServiceObjectType.Refund;
    }
}
