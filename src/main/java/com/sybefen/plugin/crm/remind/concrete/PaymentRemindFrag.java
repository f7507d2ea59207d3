/*
 * Shows a paged list of trade payments awaiting confirmation. A refresh fetches the first 20 and
 * replaces the adapter's items, and load-more fetches the next 20 keyed by the last item's
 * submitTime and appends them. Tapping an item first clears its unread flag, then opens the
 * payment detail screen. Both loads end through onLoadFinished, called with true on the refresh
 * path and false on the load-more path, plus a success flag.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.widget.BaseAdapter;

import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.payment.PaymentDetailAct;
import com.sybefen.plugin.crm.remind.BaseRemindFragment;
import com.sybefen.plugin.crm.remind.api.RemindService;
import com.sybefen.plugin.crm.remind.beans.GetToConfirmTradePaymentListResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

/**
 * 待确认的回款
 *
 */
public class PaymentRemindFrag extends BaseRemindFragment<TradePaymentInfo> {
    public static PaymentRemindFrag newInstance(int index) {
        PaymentRemindFrag fragment = new PaymentRemindFrag();
        fragment.setArguments(createIndexBundle(index));
        return fragment;
    }
    @Override
    protected BaseAdapter createAdapter() {
        return new BaseObjListAdapter<TradePaymentInfo>(remindActivity, ServiceObjectType.Payment) {
            @Override
            public ObjListViewController createViewController() {
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
    }

    @Override
    protected boolean handleItemClick(TradePaymentInfo obj) {
        // Returns true only when the item was unread and its flag was just cleared; an
        // already-read item yields false and stays unchanged.
        boolean status = false;
        boolean isUnread = obj.isUnRead;
        if (isUnread) {
            obj.isUnRead = false;
            status = true;
        }
        return status;
    }

    @Override
    protected void afterItemClick(TradePaymentInfo obj) {
        startActivity(PaymentDetailAct.getIntent(remindActivity, obj.tradePaymentID));
    }

    @Override
    public void onRefresh() {
        // Requests 20 records from offset 0; the third argument is true for any tab other than
        // index 0.
        RemindService.getToConfirmTradePaymentList(20, 0, index != 0,
                new WebApiExecutionCallbackWrapper<GetToConfirmTradePaymentListResult>
                        (GetToConfirmTradePaymentListResult.class) {
                    @Override
                    public void showToast(String s) {
                        PaymentRemindFrag.this.showToast(s, "获取待确认的回款列表失败");
                        onLoadFinished(true, false);
                    }

                    @Override
                    public void handleResult(GetToConfirmTradePaymentListResult result) {
                        // A null result leaves the list and loadingMore as they were, but
                        // onLoadFinished still reports success.
                        if (result != null) {
                            ((BaseObjListAdapter) adapter).replaceItems(result.tradePaymentCards);
                            // A full page means more may exist: 20 returned sets loadingMore true,
                            // 13 returned sets it false.
                            loadingMore = result.tradePaymentCards.size() >= 20;
                        }
                        onLoadFinished(true, true);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        TradePaymentInfo lastData = getLastData();
        // Pages by the submitTime of the item getLastData returns instead of by an offset, keeping
        // the same page size and tab flag as onRefresh.
        RemindService.getToConfirmTradePaymentList(20, lastData.submitTime, index != 0,
                new WebApiExecutionCallbackWrapper<GetToConfirmTradePaymentListResult>
                        (GetToConfirmTradePaymentListResult.class) {
                    @Override
                    public void showToast(String s) {
                        // On failure the toast gets the server text s with a fixed fallback
                        // message, and loading ends with the failure flag.
                        PaymentRemindFrag.this.showToast(s, "获取待确认的回款列表失败");
                        onLoadFinished(false, false);
                    }

                    @Override
                    public void handleResult(GetToConfirmTradePaymentListResult result) {
                        if (result != null) {
                            ((BaseObjListAdapter) adapter).appendItems(result.tradePaymentCards);
                            loadingMore = result.tradePaymentCards.size() >= 20;
                        }
                        onLoadFinished(false, true);
                    }
                });
    }
}
