/*
 * Lists customer orders waiting for delivery through RemindService, 20 per page. onRefresh
 * replaces the adapter's items, starting from cursor 0L. onLoadMore appends items after the
 * updateTime of the order that getLastData returns. A non-null result with a null order list is
 * first given an empty list, so the adapter and the size check receive a list. Tapping an unread
 * order marks it read and opens the order detail by customerTradeID.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.widget.BaseAdapter;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderCardInfo;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.remind.BaseRemindFragment;
import com.sybefen.plugin.crm.remind.api.RemindService;
import com.sybefen.plugin.crm.remind.beans.GetTobeDeliveryCutomerOrderListResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;

/**
 * Desc: 待发货的订单
 */
public class DeliveryRemindFrag extends BaseRemindFragment<CustomerOrderCardInfo> {

    public static DeliveryRemindFrag newInstance(int index) {
        DeliveryRemindFrag fragment = new DeliveryRemindFrag();
        // The tab position goes into the fragment arguments, so it survives re-creation.
        fragment.setArguments(createIndexBundle(index));
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new BaseObjListAdapter<CustomerOrderCardInfo>(remindActivity, ServiceObjectType.Order) {
            @Override
            public ObjListViewController createViewController() {
                // Rows are drawn by the controller from CrmConfig, typed as Order objects.
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
    }

    @Override
    protected boolean handleItemClick(CustomerOrderCardInfo customerOrderCardInfo) {
        boolean b = false ;
        if (customerOrderCardInfo.isUnRead) {
            // Returns true only when this tap changed the order from unread to read.
            customerOrderCardInfo.isUnRead = false;
            b = true ;
        }
        return b;
    }

    @Override
    protected void afterItemClick(CustomerOrderCardInfo customerOrderCardInfo) {
        // The detail screen is opened by customerTradeID alone.
        startActivity(OrderDetailAct.getIntent(remindActivity, customerOrderCardInfo.customerTradeID));
    }

    @Override
    public void onRefresh() {
        // The flag is index != 0, so tab 0 sends false and any other tab sends true. This is the
        // reverse of the customer list's test, and onLoadMore sends the same value.
        RemindService.getTobeDeliveryCustomerOrderList(20, 0L, index != 0,
                new WebApiExecutionCallbackWrapper<GetTobeDeliveryCutomerOrderListResult>(GetTobeDeliveryCutomerOrderListResult.class) {
            @Override
            public void showToast(String msg) {
                DeliveryRemindFrag.this.showToast(msg, "获取待发货的订单列表失败");
                onLoadFinished(true, false);
            }

            @Override
            public void handleResult(GetTobeDeliveryCutomerOrderListResult result) {
                if (result != null) {
                    if (result.getOrders() == null) {
                        // A missing order list becomes empty. The refresh then clears the adapter
                        // and sets loadingMore false instead of failing on size().
                        result.setOrders(new ArrayList<CustomerOrderCardInfo>());
                    }
                    ((BaseObjListAdapter) DeliveryRemindFrag.this.adapter).replaceItems(result.getOrders());
                    // 20 orders keep loadingMore true, and 19 or fewer set it false.
                    loadingMore = result.getOrders().size() >= 20;
                }
                onLoadFinished(true, true);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The cursor here is updateTime, not createTime, taken from the item getLastData returns,
        // so a page must already be loaded.
        RemindService.getTobeDeliveryCustomerOrderList(20, getLastData().updateTime,
                index != 0,
                new WebApiExecutionCallbackWrapper<GetTobeDeliveryCutomerOrderListResult>(GetTobeDeliveryCutomerOrderListResult.class) {
            @Override
            public void showToast(String msg) {
                DeliveryRemindFrag.this.showToast(msg, "获取待发货的订单列表失败");
                // A failed load-more ends with false, false: not a refresh, and not successful.
                onLoadFinished(false, false);
            }

            @Override
            public void handleResult(GetTobeDeliveryCutomerOrderListResult result) {
                if (result != null) {
                    if (result.getOrders() == null) {
                        // Same normalization for appends: an empty page adds nothing and sets
                        // loadingMore false.
                        result.setOrders(new ArrayList<CustomerOrderCardInfo>());
                    }
                    ((BaseObjListAdapter) DeliveryRemindFrag.this.adapter).appendItems(result.getOrders());
                    loadingMore = result.getOrders().size() >= 20;
                }
                onLoadFinished(false, true);
            }
        });
    }
}
