/*
 * Shows one tab of sale-action stage changes awaiting confirmation, paged 20 at a time from
 * RemindService into a BaseObjListAdapter tagged as SaleAction. Index 0 queries status 1 and any
 * other index queries status 2. onRefresh starts from cursor 0 and replaces the rows, while
 * onLoadMore continues from the last row's updateTime and appends. Each response sets loadingMore
 * by whether 20 or more rows arrived, then calls onLoadFinished with true for refresh or false for
 * load-more. A click clears the row's unread flag and opens SaleStageInfoAct for its opportunity
 * and stage IDs.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.widget.BaseAdapter;

import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.customer.saleaction.SaleStageInfoAct;
import com.sybefen.plugin.crm.remind.BaseRemindFragment;
import com.sybefen.plugin.crm.remind.api.RemindService;
import com.sybefen.plugin.crm.remind.beans.GetSaleActionStageUpperStatusResult;
import com.sybefen.plugin.crm.remind.beans.SaleActionConfirmInfo;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class SaleStageRemindFrag extends BaseRemindFragment<SaleActionConfirmInfo> {
    public static SaleStageRemindFrag newInstance(int index) {
        final SaleStageRemindFrag fragment = new SaleStageRemindFrag();
        fragment.setArguments(createIndexBundle(index));
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new BaseObjListAdapter<SaleActionConfirmInfo>(remindActivity, ServiceObjectType.SaleAction) {
            @Override
            public ObjListViewController createViewController() {
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
    }

    @Override
    protected boolean handleItemClick(SaleActionConfirmInfo saleActionConfirmInfo) {
        // The unread flag is cleared on the bean itself, so this returns true only on the first
        // click of an unread row; a later click on the same row returns false.
        if (saleActionConfirmInfo.isUnRead) {
            saleActionConfirmInfo.isUnRead = false;
            return true;
        }
        return false;
    }

    @Override
    protected void afterItemClick(SaleActionConfirmInfo saleActionConfirmInfo) {
        startActivity(SaleStageInfoAct.getIntent(remindActivity, saleActionConfirmInfo.opportunityID,
                saleActionConfirmInfo.saleActionStageID));
    }

    @Override
    public void onRefresh() {
        // The same mapping is repeated in onLoadMore, so both calls in one tab ask for the same
        // status.
        int status = (index == 0 ? 1 : 2);
        RemindService.getSaleActionStageUpperStatus(20, 0, status, new WebApiExecutionCallbackWrapper<GetSaleActionStageUpperStatusResult>
                (GetSaleActionStageUpperStatusResult.class) {

            @Override
            public void showToast(String tip) {
                // Unlike the return-order list, the tip is shown before the load is finished, in
                // both failure callbacks.
                SaleStageRemindFrag.this.showToast(tip, "获取待确认的销售阶段列表失败");
                onLoadFinished(true, false);
            }

            @Override
            public void handleResult(GetSaleActionStageUpperStatusResult result) {
                // Only the result itself is null-checked here; saleActionConfirmList is read
                // directly for both replaceItems and the size test.
                if (result != null) {
                    ((BaseObjListAdapter) adapter).replaceItems(result.saleActionConfirmList);
                    // For example, 20 rows returned sets loadingMore to true, so onLoadMore will
                    // fetch from the 20th row's updateTime; 7 rows sets it to false.
                    loadingMore = result.saleActionConfirmList.size() >= 20;
                }

                onLoadFinished(true, true);
            }
        });
    }

    @Override
    public void onLoadMore() {
        int status = (index == 0 ? 1 : 2);
        // Here the cursor is updateTime of the item from getLastData, not a submit time.
        SaleActionConfirmInfo lastData = getLastData();
        RemindService.getSaleActionStageUpperStatus(20, lastData.updateTime, status, new
                WebApiExecutionCallbackWrapper<GetSaleActionStageUpperStatusResult>(GetSaleActionStageUpperStatusResult.class) {

                    @Override
                    public void showToast(String tip) {
                        SaleStageRemindFrag.this.showToast(tip, "获取待确认的销售阶段列表失败");
                        onLoadFinished(false, false);
                    }

                    @Override
                    public void handleResult(GetSaleActionStageUpperStatusResult result) {
                        if (result != null) {
                            ((BaseObjListAdapter) adapter).appendItems(result.saleActionConfirmList);
                            loadingMore = result.saleActionConfirmList.size() >= 20;
                        }

                        onLoadFinished(false, true);
                    }
                });
    }
}
