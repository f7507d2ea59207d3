/*
 * Presents order cards in a relation list. It follows the same split as the general order list:
 * wrapper-based view creation and binding, with card-based key, row id and detail navigation. The
 * card shows trade code, status, the order date in a local pattern and the order amount as a money
 * row. Only the date is checked against field authority here; the amount is shown as formatted.
 */
package com.sybefen.plugin.crm.order.views;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderCardInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.order.beans.TradeStatus;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrderRelationListViewPresenter extends BaseListViewPresenter {
    /**
     * The pattern uses zero-padded month and day and a fixed China locale, so output does not
     * depend on the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    @Override
    protected CrmModelView createViewInstance(Context context, Object bean) {
        // Every order row gets a new text-and-status view, whatever the bean holds.
        return createOrderView(context, (ListBean) bean);
    }

    @Override
    public String getKey(Object bean) {
        return getTradeId((CustomerOrderCardInfo) bean);
    }

    @Override
    public void openDetail(Activity activity, Object bean) {
        openDetail(activity, (CustomerOrderCardInfo) bean);
    }


    @Override
    protected void bindView(CrmModelView modelView, Object bean) {
        bindView(modelView, (ListBean) bean);
    }

    @Override
    public long getItemId(Object bean) {
        // The creation time serves as the row id, and a null card gives 0.
        return getCreateTime((CustomerOrderCardInfo) bean);
    }

    @Override
    public boolean accepts(Object obj) {
        ListBean bean = (ListBean) obj;
        return isOrderBean(bean);
    }

    public boolean isOrderBean(ListBean bean) {
        return bean != null && bean.objectType == ServiceObjectType.Order;
    }

    protected CrmModelView createOrderView(Context context, ListBean listBean) {
        return new ObjModelTextStatus(context);
    }

    protected void bindView(CrmModelView obj, ListBean bean) {
        if (obj instanceof ObjModelTextStatus) {
            ObjModelTextStatus modelView = ((ObjModelTextStatus) obj);
            // The wrapper's data must be a CustomerOrderCardInfo, or this cast throws.
            CustomerOrderCardInfo data = (CustomerOrderCardInfo) bean.data;
            TradeStatus statusInfo = TradeStatus.getTradeStatus(data.status);
            String timeStr;
            // tradeTime is treated as epoch milliseconds when it is formatted.
            if (FieldAuthUtils.isHasShowRight(data.tradeTime)) {
                timeStr = CrmStrUtils.defaultIfEmpty(dateFormat.format(new Date(data.tradeTime)), "--");
            } else {
                // masked when the user may not see this field
                timeStr = "*****";
            }
            // The status icon and text come from the same lookup, and an empty trade code shows
            // "--".
            modelView.setValues("销售订单编号：" + CrmStrUtils.defaultIfEmpty(data.mShowTradeCode, "--"), statusInfo.resId, statusInfo.des);
            // The date row shows the masked value when access is denied.
            modelView.addTextModel(obj.getContext(), "下单日期", timeStr);
            // The amount goes through grouped-integer formatting and is added as a money row.
            modelView.addMoneyModel(obj.getContext(), true, "订单金额 ( 元 )", CrmStrUtils.formatGroupedInteger(data.mShowTradeMoney));
        }
    }

    public void openDetail(Activity activity, CustomerOrderCardInfo bean) {
        // Only the trade id reaches the detail activity.
        activity.startActivity(OrderDetailAct.getIntent(activity, bean.customerTradeID));
    }

    public long getCreateTime(CustomerOrderCardInfo bean) {
        return bean == null ? 0L : bean.createTime;
    }

    public String getTradeId(CustomerOrderCardInfo bean) {
        return bean.customerTradeID;
    }


    private class Holder {
    }
}
