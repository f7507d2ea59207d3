/*
 * Builds the title, the highlight flag and the field rows that BaseDetailObjViewPresenter shows
 * for a return order. The rows are return date, amount and status, and the header is highlighted
 * when the order is locked. accepts casts its argument to DetailBean and checks its object type.
 * getTitle, isHighlighted and createItems cast theirs to ReturnOrderInfo, so the caller must pass
 * the bean to the first and the order record to the others.
 */
package com.sybefen.plugin.crm.returnorder.views;

import android.content.Context;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.returnorder.beans.ReturnOrderStatus;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class ReturnOrderDOViewPresenter extends BaseDetailObjViewPresenter {
    @Override
    public boolean accepts(Object o) {
        return isReturnOrderDetail((DetailBean) o);
    }

    @Override
    public String getTitle(Object o) {
        return buildTitle((ReturnOrderInfo) o);
    }

    @Override
    public boolean isHighlighted(Object o) {
        return isLocked((ReturnOrderInfo) o);
    }

    @Override
    protected List createItems(Context context, Object o) {
        return buildItems(context, (ReturnOrderInfo) o);
    }

    public boolean isReturnOrderDetail(DetailBean detailBean) {
        return detailBean != null && detailBean.objectType == ServiceObjectType.ReturnOrder;
    }


    public String buildTitle(ReturnOrderInfo returnOrderInfo) {
        // A null record and an empty code both yield the label followed by "--".
        return "\u9000\u8d27\u5355\u7f16\u53f7:" +
                CrmStrUtils.defaultIfEmpty(returnOrderInfo == null ? "" : returnOrderInfo.mShowReturnOrderCode, "--");
    }

    protected List<ObjItemData> buildItems(Context context, ReturnOrderInfo returnOrderInfo) {
        List<ObjItemData> items = new ArrayList<>();
        // A null record gives an empty list, not placeholder rows.
        if (returnOrderInfo != null) {
            // Without show right on returnTime the value becomes the mask "*****". Otherwise the
            // formatted time is used, and an empty result falls back to "--".
            String returnTime = CrmStrUtils.defaultIfEmpty(FieldAuthUtils.isHasShowRight(returnOrderInfo.returnTime) ? DateTimeUtils.formatTime2(context, returnOrderInfo.returnTime) : "*****", "--");
            items.add(
                    new ObjItemData(
                            0,
                            "\u9000\u5355\u65e5\u671f",
                            returnTime,
                            ObjItemType.TEXT));
            // The amount has no "--" fallback. It is either the mask or shouldReturnMoney passed
            // through formatGroupedInteger.
            items.add(
                    new ObjItemData(
                            1,
                            "\u9000\u8d27\u91d1\u989d (\u5143)",
                            FieldAuthUtils.isHasShowRight(returnOrderInfo.shouldReturnMoney) ? CrmStrUtils.formatGroupedInteger(returnOrderInfo.shouldReturnMoney) : "*****",
                            ObjItemType.TEXT));
            // ReturnOrderStatus.getStatus is looked up once for the description and again for the
            // text color. The three rows are indexed 0, 1 and 2.
            ObjItemData statusItem = new ObjItemData(
                    2,
                    "\u72b6\u6001",
                    ReturnOrderStatus.getStatus(returnOrderInfo.status).des,
                    ObjItemType.TEXT);
            statusItem.setTextColor(ReturnOrderStatus.getStatus(returnOrderInfo.status).color);
            items.add(statusItem);
        }

        return items;
    }

    public boolean isLocked(ReturnOrderInfo returnOrderInfo) {
        // A null record counts as not locked, so nothing is highlighted.
        return returnOrderInfo != null && returnOrderInfo.checkLocked();
    }
}
