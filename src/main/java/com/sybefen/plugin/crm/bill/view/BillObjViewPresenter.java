/*
 * Supplies the header of a trade bill detail page: a title built from the bill code, a highlight
 * when the bill reports itself locked, and three text items for date, amount and status. accepts
 * takes DetailBean wrappers of type Bill, while the other overrides cast their argument to
 * TradeBillInfo.
 */
package com.sybefen.plugin.crm.bill.view;

import android.content.Context;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bill.beans.BillState;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class BillObjViewPresenter extends BaseDetailObjViewPresenter {
    @Override
    protected List createItems(Context ctx, Object pojo)
    {
        return buildItems(ctx, (TradeBillInfo) pojo);
    }

    @Override
    public boolean isHighlighted(Object data)
    {
        return isLocked((TradeBillInfo) data);
    }

    @Override
    public String getTitle(Object data)
    {
        return buildTitle((TradeBillInfo) data);
    }

    @Override
    public boolean accepts(Object data) {
        return isBillDetail((DetailBean) data);
    }

    public String buildTitle(TradeBillInfo tradeBillInfo) {
        // A null bill or an empty code both give the title with "--".
        return "开票申请编号:" + CrmStrUtils.defaultIfEmpty(tradeBillInfo == null ? "" : tradeBillInfo.mShowTradeBillCode,"--");
    }

    protected List<ObjItemData> buildItems(Context ctx, TradeBillInfo tradeBillInfo) {
        List<ObjItemData> itemDatas = new ArrayList<>();
        // A null bill yields an empty list rather than null.
        if(tradeBillInfo!=null){
            // fields without view permission are masked
            String tm = FieldAuthUtils.isHasShowRight(tradeBillInfo.billTime) ? DateTimeUtils.formatTime2(ctx, tradeBillInfo.billTime) : "*****";
            // Masked values stay "*****"; "--" only covers an empty formatted time.
            tm = CrmStrUtils.defaultIfEmpty(tm, "--");
            itemDatas.add(new ObjItemData(0, "开票日期", tm, ObjItemType.TEXT));

            String cap = FieldAuthUtils.isHasShowRight(tradeBillInfo.billMoney) ? CrmStrUtils.formatMoney(tradeBillInfo.mShowBillMoney) : "*****";
            itemDatas.add(new ObjItemData(1, "开票金额 (元)", cap, ObjItemType.TEXT));

            // Items are numbered 0, 1 and 2 in display order, and the status text and colour both
            // come from BillState for the bill's status.
            ObjItemData itemData = new ObjItemData(2, "状态", BillState.getStat(tradeBillInfo.status).des, ObjItemType.TEXT);
            itemData.setTextColor(BillState.getStat(tradeBillInfo.status).color);
            itemDatas.add(itemData);
        }
        return itemDatas;
    }

    public boolean isBillDetail(DetailBean detailBean) {
        return detailBean !=null && detailBean.objectType != null && detailBean.objectType== ServiceObjectType.Bill;
    }

    public boolean isLocked(TradeBillInfo billInfo) {
        // A null bill is never highlighted; otherwise checkLocked decides.
        return billInfo !=null && billInfo.checkLocked();
    }
}
