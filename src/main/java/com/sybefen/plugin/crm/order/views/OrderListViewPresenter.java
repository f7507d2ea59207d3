/*
 * Presents order cards in a general list of objects. accepts, createViewInstance and bindView
 * receive the ListBean wrapper. getKey, getItemId and openDetail cast their argument to
 * CustomerOrderCardInfo instead, so callers must pass the card data to those. Each card reuses an
 * ObjModelTextStatus view, which shows code, status, customer, two money rows and the order date.
 * Any value the user lacks field rights to is masked, and tapping a card opens the detail screen
 * by trade id.
 */
package com.sybefen.plugin.crm.order.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.DateTimeUtils;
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

import java.util.ArrayList;
import java.util.List;

public class OrderListViewPresenter extends BaseListViewPresenter {

    @Override
    protected CrmModelView createViewInstance(Context context, Object bean) {
        // The list bean is not used; every order row gets a new text-and-status view.
        return createOrderView(context, (ListBean) bean);
    }

    @Override
    public String getKey(Object bean) {
        // The key is the trade id string, which is also what opens the detail screen.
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
        // The creation time doubles as the row id, and a null card gives 0.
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

    protected void bindView(CrmModelView obj, ListBean listBean) {
        // Any other view type is left unbound.
        if (obj instanceof ObjModelTextStatus) {
            ObjModelTextStatus modelView = ((ObjModelTextStatus) obj);
            List<CrmModelView> list = new ArrayList<>();
            // The wrapper's data must be a CustomerOrderCardInfo, or this cast throws.
            CustomerOrderCardInfo data = (CustomerOrderCardInfo) listBean.data;
            TradeStatus statusInfo = TradeStatus.getTradeStatus(data.status);

            // fields the user may not see are masked
            String tradeMoney;
            // Each money field is checked on its own, so one can be shown while the other is
            // masked.
            if (FieldAuthUtils.isHasShowRight(data.tradeMoney)) {
                // The displayed string, not the raw amount, is formatted with digit grouping.
                tradeMoney = CrmStrUtils.formatGroupedInteger(data.mShowTradeMoney);
            } else {
                tradeMoney = "*****";
            }
            String waitPaymentMoney;
            if (FieldAuthUtils.isHasShowRight(data.waitPaymentMoney)) {
                waitPaymentMoney = CrmStrUtils.formatGroupedInteger(data.mShowWaitPaymentMoney);
            } else {
                waitPaymentMoney = "*****";
            }
            String timeStr;
            if (FieldAuthUtils.isHasShowRight(data.tradeTime)) {
                // The date is formatted with the view's own context, and an empty result falls
                // back to "--".
                timeStr = CrmStrUtils.defaultIfEmpty(DateTimeUtils.formatTime2(((ObjModelTextStatus) obj).getContext(), data.tradeTime), "--");
            } else {
                timeStr = "*****";
            }
            // The status icon resource and its description come from the same status lookup.
            modelView.setValues("销售订单编号：" + CrmStrUtils.defaultIfEmpty(data.mShowTradeCode, "--"), statusInfo.resId, statusInfo.des);
            // An empty or missing customer name shows a fixed placeholder label instead.
            modelView.setAttachTitle(TextUtils.isEmpty(data.mShowCustomerName) ? "未填写" : data.mShowCustomerName);
            // A fresh child list is built on every bind and handed to setChildViews, so rows from
            // an earlier binding do not carry over.
            list.add(modelView.createModel(modelView.getContext(), "销售订单金额 (元)", tradeMoney));
            list.add(modelView.createModel(modelView.getContext(), "待回款金额(元)", waitPaymentMoney));
            modelView.setChildViews(list);
            // The date tip reuses the masked or "--" value computed above.
            modelView.setTipText("下单日期 " + timeStr);
        }
    }

    public void openDetail(Activity activity, CustomerOrderCardInfo bean) {
        // Only the trade id goes to the detail activity; the rest of the card data is not passed.
        activity.startActivity(OrderDetailAct.getIntent(activity, bean.customerTradeID));
    }

    @Override
    protected boolean hasItemBackground() {
        // Order rows in this list always draw an item background.
        return true;
    }

    public long getCreateTime(CustomerOrderCardInfo bean) {
        return bean == null ? 0L : bean.createTime;
    }

    public String getTradeId(CustomerOrderCardInfo bean) {
        return bean.customerTradeID;
    }

}
