/*
 * Presents one sales order on a detail screen. The framework calls the generic overrides with
 * plain Objects. accepts expects a DetailBean, while getTitle, isHighlighted and createItems
 * expect a CustomerOrderInfo. Each override casts its argument and hands it to a typed helper. The
 * title is built from the displayed trade code, highlighting follows the order's lock flag, and
 * the item list holds an order-date row and a colored status row.
 */
package com.sybefen.plugin.crm.order.views;

import android.content.Context;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.order.beans.TradeStatus;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDOViewPresenter extends BaseDetailObjViewPresenter {
    @Override
    public boolean isHighlighted(Object bean) {
        // A null bean is treated as unlocked, so it is never highlighted.
        return isLocked((CustomerOrderInfo) bean);
    }

    @Override
    public String getTitle(Object bean) {
        return getTradeCodeText((CustomerOrderInfo) bean);
    }

    @Override
    protected List createItems(Context context, Object bean) {
        return buildItems(context, (CustomerOrderInfo) bean);
    }

    @Override
    public boolean accepts(Object bean) {
        // The cast needs a DetailBean or null; a null passes through and is rejected by
        // isOrderBean.
        return isOrderBean((DetailBean) bean);
    }

    public boolean isOrderBean(DetailBean bean) {
        return bean != null && bean.objectType == ServiceObjectType.Order;
    }

    public String getTradeCodeText(CustomerOrderInfo bean) {
        // A null bean and an empty code both end up as "--", so the title always has the label
        // followed by some value.
        String tradeCode = bean == null ? "" : bean.mShowTradeCode;
        tradeCode = CrmStrUtils.defaultIfEmpty(tradeCode, "--");
        return "销售订单编号:" + tradeCode;
    }


    /**
     * A null bean gives an empty list; otherwise exactly two rows are returned, with ids 0 and 2.
     */
    protected List<ObjItemData> buildItems(Context context, CustomerOrderInfo bean) {
        List<ObjItemData> list = new ArrayList<>();
        if (bean != null) {
            String orderTime;
            // The order date is formatted only when field authority allows it, and an empty
            // formatted result falls back to "--".
            if (FieldAuthUtils.isHasShowRight(bean.tradeTime)) {
                orderTime = CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime2(context, bean.tradeTime), "--");
            } else {
                // masked when the user may not see this field
                orderTime = "*****";
            }
            list.add(new ObjItemData(0, "下单日期", orderTime, ObjItemType.TEXT));

            // Both the description and the color come from the same status lookup, so the text and
            // its color always agree.
            ObjItemData stateItem = new ObjItemData(2, "状态",
                    TradeStatus.getTradeStatus(bean.status).des, ObjItemType.TEXT);
            stateItem.setTextColor(TradeStatus.getTradeStatus(bean.status).color);
            list.add(stateItem);
        }
        return list;
    }

    public boolean isLocked(CustomerOrderInfo bean) {
        return bean == null ? false : bean.checkLocked();
    }
}
