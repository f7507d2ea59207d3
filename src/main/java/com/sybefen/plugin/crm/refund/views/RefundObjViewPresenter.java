/*
 * Supplies the header and summary items of a refund detail page. The title is built from the
 * refund code, and the header is highlighted when the record reports itself locked. Three text
 * items follow: refund date, refund money and status, with the date and money masked by "*****"
 * when field authority denies showing them. It accepts only DetailBeans whose objectType is
 * Refund.
 */
package com.sybefen.plugin.crm.refund.views;

import android.content.Context;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.refund.beans.RefundStat;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class RefundObjViewPresenter extends BaseDetailObjViewPresenter {
    @Override
    public String getTitle(Object object) {
        return getRefundTitle((TradeRefundInfo) object);
    }

    @Override
    public boolean isHighlighted(Object o) {
        return isLocked((TradeRefundInfo) o);
    }

    @Override
    protected List createItems(Context context, Object o) {
        TradeRefundInfo info = (TradeRefundInfo) o;
        return buildRefundItems(context, info);
    }

    @Override
    public boolean accepts(Object data) {
        return isRefundDetail((DetailBean) data);
    }

    public String getRefundTitle(TradeRefundInfo refundInfo) {
        // A null record still gets a title instead of throwing; its code part falls back to the
        // "--" default.
        if(refundInfo==null){
            return "退款编号:" + CrmStrUtils.defaultIfEmpty("", "--");
        }
        else {
            return "退款编号:" + CrmStrUtils.defaultIfEmpty(refundInfo.mShowTradeRefundCode, "--");
        }
    }

    /**
     * Returns an empty list for a null record; otherwise it returns three items with ids 0, 1 and
     * 2 in the order date, money, status.
     */
    protected List<ObjItemData> buildRefundItems(Context context, TradeRefundInfo info) {
        List<ObjItemData> objItemDatas = new ArrayList<>();
        if (info != null) {
            // The date is shown only with show rights on refundTime, and an empty formatted result
            // becomes "--".
            String timeStr=FieldAuthUtils.isHasShowRight(info.refundTime)?DateTimeUtils.formatTime2(context, info.refundTime):"*****";
            timeStr = CrmStrUtils.defaultIfEmpty(timeStr, "--");
            objItemDatas.add(new ObjItemData(0, "退款日期", timeStr, ObjItemType.TEXT));

            // The right is checked on refundMoney, while the text shown is mShowRefundMoney
            // formatted as money.
            String moneyStr=FieldAuthUtils.isHasShowRight(info.refundMoney) ? CrmStrUtils.formatMoney(info.mShowRefundMoney):"*****";
            objItemDatas.add(new ObjItemData(1, "退款金额 (元)",moneyStr, ObjItemType.TEXT));

            // Both the status text and its colour come from RefundStat for the same status value,
            // so they always match.
            ObjItemData statusItem = new ObjItemData(2, "状态", RefundStat.getStat(info.status).des, ObjItemType.TEXT);
            statusItem.setTextColor(RefundStat.getStat(info.status).color);
            objItemDatas.add(statusItem);
        }
        return objItemDatas;
    }

    public boolean isRefundDetail(DetailBean detailBean) {
        // The null checks on the bean and its objectType run before the reference comparison with
        // Refund.
        return detailBean != null && detailBean.objectType != null && detailBean.objectType == ServiceObjectType.Refund;
    }

    public boolean isLocked(TradeRefundInfo data) {
        // A null record is treated as unlocked, so its header is not highlighted.
        return data == null ? false : data.checkLocked();
    }
}
