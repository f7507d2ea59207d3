/*
 * Shows one tab of return orders awaiting confirmation. It fetches them from RemindService in
 * pages of 20 and renders them through a BaseObjListAdapter tagged as ReturnOrder. The fragment's
 * index picks the query: index 0 sends the wait-agree flag as false, and every other index sends
 * true. onRefresh loads the first page with cursor 0 and replaces the adapter's rows. onLoadMore
 * sends the last row's submitTime and appends. Both set loadingMore from whether a full page came
 * back, and both report through onLoadFinished, whose first argument is true for refresh and false
 * for load-more.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.widget.BaseAdapter;

import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.remind.BaseRemindFragment;
import com.sybefen.plugin.crm.remind.api.RemindService;
import com.sybefen.plugin.crm.remind.beans.GetTobeConfirmReturnOrderListResult;
import com.sybefen.plugin.crm.returnorder.ReturnOrderDetailAct;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class ReturnOrderRemindFrag extends BaseRemindFragment<ReturnOrderInfo> {
    /**
     * The index goes into the fragment's argument bundle rather than a field, so Android hands it
     * back when it recreates the fragment.
     */
    public static ReturnOrderRemindFrag newInstance(int index) {
        final ReturnOrderRemindFrag fragment = new ReturnOrderRemindFrag();
        fragment.setArguments(createIndexBundle(index));
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new BaseObjListAdapter<ReturnOrderInfo>(remindActivity, ServiceObjectType.ReturnOrder) {
            @Override
            public ObjListViewController createViewController() {
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
    }

    @Override
    protected boolean handleItemClick(ReturnOrderInfo returnOrderInfo) {
        // Clicking a return-order row changes nothing on the bean, so this always returns false;
        // afterItemClick then opens the detail screen for returnOrderID.
        return false;
    }

    @Override
    protected void afterItemClick(ReturnOrderInfo returnOrderInfo) {
        startActivity(ReturnOrderDetailAct.getIntent(remindActivity, returnOrderInfo.returnOrderID));
    }

    @Override
    public void onRefresh() {
        final boolean getWaitAgreeReturnOrder = index != 0;
        RemindService.getTobeConfirmReturnOrderList(20, 0, getWaitAgreeReturnOrder, new
                WebApiExecutionCallbackWrapper<GetTobeConfirmReturnOrderListResult>(GetTobeConfirmReturnOrderListResult.class) {

                    @Override
                    public void handleResult(GetTobeConfirmReturnOrderListResult result) {
                        // If the result or its list is null, the adapter and loadingMore are left
                        // as they were, but onLoadFinished still runs, so the refresh state is
                        // always closed.
                        if (result != null && result.returnOrderList != null) {
                            ((BaseObjListAdapter) adapter).replaceItems(result.returnOrderList);
                            // A full page means more may follow: 20 rows sets loadingMore to true,
                            // while 13 rows sets it to false and ends paging.
                            loadingMore = result.returnOrderList.size() >= 20;
                        }
                        onLoadFinished(true, true);
                    }

                    @Override
                    public void showToast(String tip) {
                        // Failure path. The load is finished first, and then the server tip is
                        // shown, with the fixed Chinese message as the second argument.
                        onLoadFinished(true, false);
                        ReturnOrderRemindFrag.this.showToast(tip, "获取待确认的退单列表失败");
                    }
                });
    }

    @Override
    public void onLoadMore() {
        final boolean getWaitAgreeReturnOrder = index != 0;
        // The submitTime of the item returned by getLastData is the cursor for the next
        // page.
        ReturnOrderInfo lastData = getLastData();
        RemindService.getTobeConfirmReturnOrderList(20, lastData.submitTime, getWaitAgreeReturnOrder, new
                WebApiExecutionCallbackWrapper<GetTobeConfirmReturnOrderListResult>(GetTobeConfirmReturnOrderListResult.class) {

                    @Override
                    public void handleResult(GetTobeConfirmReturnOrderListResult result) {
                        if (result != null && result.returnOrderList != null) {
                            ((BaseObjListAdapter) adapter).appendItems(result.returnOrderList);
                            loadingMore = result.returnOrderList.size() >= 20;
                        }
                        onLoadFinished(false, true);
                    }

                    @Override
                    public void showToast(String tip) {
                        onLoadFinished(false, false);
                        ReturnOrderRemindFrag.this.showToast(tip, "获取待确认的退单列表失败");
                    }
                });
    }
}
