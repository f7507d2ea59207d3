/*
 * Lists trade refunds awaiting confirmation in pages of 20. Refresh replaces the adapter's items
 * starting from offset 0, and load-more appends the next batch using the last item's submitTime as
 * cursor. A tap clears the item's unread flag before the refund detail screen opens. Results and
 * failures both close the load through onLoadFinished, whose first flag is true for refresh and
 * false for load-more.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.widget.BaseAdapter;

import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.refund.RefundDetailAct;
import com.sybefen.plugin.crm.remind.BaseRemindFragment;
import com.sybefen.plugin.crm.remind.api.RemindService;
import com.sybefen.plugin.crm.remind.beans.GetToConfirmTradeRefundListResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

/**
 * 待确认的退款
 *
 */
public class RefundRemindFrag extends BaseRemindFragment<TradeRefundInfo> {

    public static RefundRemindFrag newInstance(int index) {
        RefundRemindFrag fragment = new RefundRemindFrag();
        fragment.setArguments(createIndexBundle(index));
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new BaseObjListAdapter<TradeRefundInfo>(remindActivity, ServiceObjectType.Refund) {
            @Override
            public ObjListViewController createViewController() {
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
    }

    @Override
    protected boolean handleItemClick(TradeRefundInfo obj) {
        // True only if the item was unread and has just been marked read; read items return false
        // untouched.
        boolean status = false;
        boolean isUnread = obj.isUnRead;
        if (isUnread) {
            obj.isUnRead = false;
            status = true;
        }
        return status;
    }

    @Override
    protected void afterItemClick(TradeRefundInfo obj) {
        startActivity(RefundDetailAct.getIntent(remindActivity, obj.tradeRefundID));
    }

    @Override
    public void onRefresh() {
        // Page size 20 at offset 0; the boolean is true on every tab except index 0.
        RemindService.getToConfirmTradeRefundList(20, 0, index != 0,
                new WebApiExecutionCallbackWrapper<GetToConfirmTradeRefundListResult>
                        (GetToConfirmTradeRefundListResult.class) {
                    @Override
                    public void showToast(String s) {
                        // Shows the server message s with a fixed fallback text, then ends the
                        // refresh as failed.
                        RefundRemindFrag.this.showToast(s, "获取待确认的退款列表失败");
                        onLoadFinished(true, false);
                    }

                    @Override
                    public void handleResult(GetToConfirmTradeRefundListResult result) {
                        // For a null result nothing changes in the list or loadingMore, yet the
                        // refresh is still reported as successful.
                        if (result != null) {
                            ((BaseObjListAdapter) adapter).replaceItems(result.tradeRefundCards);
                            // A page of exactly 20 keeps load-more on; 19 or fewer turns it off.
                            loadingMore = result.tradeRefundCards.size() >= 20;
                        }
                        onLoadFinished(true, true);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        TradeRefundInfo lastData = getLastData();
        // The next page starts after the submitTime of the item getLastData returns, with the same
        // size and tab flag as the refresh.
        RemindService.getToConfirmTradeRefundList(20, lastData.submitTime, index != 0,
                new WebApiExecutionCallbackWrapper<GetToConfirmTradeRefundListResult>
                        (GetToConfirmTradeRefundListResult.class) {

                    @Override
                    public void showToast(String s) {
                        // Same failure handling as the refresh, but flagged as a load-more.
                        RefundRemindFrag.this.showToast(s, "获取待确认的退款列表失败");
                        onLoadFinished(false, false);
                    }

                    @Override
                    public void handleResult(GetToConfirmTradeRefundListResult result) {
                        if (result != null) {
                            ((BaseObjListAdapter) adapter).appendItems(result.tradeRefundCards);
                            loadingMore = result.tradeRefundCards.size() >= 20;
                        }
                        onLoadFinished(false, true);
                    }
                });
    }
}
