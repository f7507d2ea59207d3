/*
 * Lists customer orders awaiting confirmation, fetched 20 per page through
 * RemindService.getUpperConfirmOrderList. onRefresh replaces the adapter's items, starting from
 * cursor 0L. onLoadMore appends items after the submitTime of the order that getLastData returns.
 * Both send the flag index != 0. Tapping an unread order marks it read and opens the order detail
 * by customerTradeID.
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
import com.sybefen.plugin.crm.remind.beans.GetUpperConfirmOrderListResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

/**
 * 待确认的订单
 */
public class OrderRemindFrag extends BaseRemindFragment<CustomerOrderCardInfo> {

    public static OrderRemindFrag newInstance(int index) {
        OrderRemindFrag fragment = new OrderRemindFrag();
        // Puts the tab position in the fragment arguments, which Android keeps across re-creation.
        fragment.setArguments(createIndexBundle(index));
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new BaseObjListAdapter<CustomerOrderCardInfo>(remindActivity, ServiceObjectType.Order) {
            @Override
            public ObjListViewController createViewController() {
                // Rows are Order objects drawn by the controller from CrmConfig.
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
    }

    @Override
    protected boolean handleItemClick(CustomerOrderCardInfo customerOrderCardInfo) {
        boolean b = false ;
        // Returns true only when the order has just gone from unread to read.
        if (customerOrderCardInfo.isUnRead) {
            customerOrderCardInfo.isUnRead = false;
            b = true ;
        }
        return b;
    }

    @Override
    protected void afterItemClick(CustomerOrderCardInfo customerOrderCardInfo) {
        startActivity(OrderDetailAct.getIntent(remindActivity, customerOrderCardInfo.customerTradeID));
    }

    @Override
    public void onRefresh() {
        // The flag is index != 0: false on tab 0 and true elsewhere. onLoadMore sends the same
        // value.
        RemindService.getUpperConfirmOrderList(20, 0L, index != 0,
                new WebApiExecutionCallbackWrapper<GetUpperConfirmOrderListResult>(GetUpperConfirmOrderListResult.class) {
            @Override
            public void showToast(String msg) {
                OrderRemindFrag.this.showToast(msg, "获取待确认的订单列表失败");
                // Ends the refresh as unsuccessful after the error toast for this list.
                onLoadFinished(true, false);
            }

            @Override
            public void handleResult(GetUpperConfirmOrderListResult result) {
                if (result != null) {
                    ((BaseObjListAdapter) OrderRemindFrag.this.adapter).replaceItems(result.orderCards);
                    // 20 order cards keep loadingMore true, and 8 set it false. A null result
                    // skips this step but still reports success.
                    loadingMore = result.orderCards.size() >= 20;
                }
                onLoadFinished(true, true);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // This list pages by submitTime, not createTime or updateTime, so a page must already be
        // loaded.
        RemindService.getUpperConfirmOrderList(20, getLastData().submitTime,
                index != 0, new WebApiExecutionCallbackWrapper<GetUpperConfirmOrderListResult>(GetUpperConfirmOrderListResult.class) {
            @Override
            public void showToast(String msg) {
                OrderRemindFrag.this.showToast(msg, "获取待确认的订单列表失败");
                onLoadFinished(false, false);
            }

            @Override
            public void handleResult(GetUpperConfirmOrderListResult result) {
                if (result != null) {
                    ((BaseObjListAdapter) OrderRemindFrag.this.adapter).appendItems(result.orderCards);
                    // Same full-page test, applied to the appended cards.
                    loadingMore = result.orderCards.size() >= 20;
                }
                onLoadFinished(false, true);
            }
        });
    }
}
