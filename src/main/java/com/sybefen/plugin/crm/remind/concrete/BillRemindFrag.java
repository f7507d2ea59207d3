/*
 * Lists trade bills awaiting confirmation in two tabs; the boolean index != 0, sent with each
 * request, tells the tabs apart. Refresh requests 20 bills from a zero cursor, and load-more
 * continues from the submitTime of the last loaded bill. Opening an item clears its unread flag
 * first and then shows the bill detail.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.widget.BaseAdapter;

import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bill.BillDetailAct;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.remind.BaseRemindFragment;
import com.sybefen.plugin.crm.remind.api.RemindService;
import com.sybefen.plugin.crm.remind.beans.GetToConfirmTradeBillListResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class BillRemindFrag extends BaseRemindFragment<TradeBillInfo> {

    /**
     * Only the tab index goes into the arguments; this fragment takes no remind type.
     */
    public static BillRemindFrag newInstance(int index) {
        BillRemindFrag frag = new BillRemindFrag();
        frag.setArguments(createIndexBundle(index));
        return frag;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new BaseObjListAdapter<TradeBillInfo>(remindActivity, ServiceObjectType.Bill) {
            @Override
            public ObjListViewController createViewController() {
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
    }

    /**
     * Returns true only when the item was unread, after clearing its flag, so a second click on
     * the same item returns false.
     */
    @Override
    protected boolean handleItemClick(TradeBillInfo item) {
        boolean remove = false;
        if (item.isUnRead) {
            item.isUnRead = false;
            remove = true;
        }

        return remove;
    }

    @Override
    protected void afterItemClick(TradeBillInfo item) {
        // Passes both the bill id and the whole item to the detail screen.
        startActivity(BillDetailAct.getIntent(remindActivity, item.tradeBillID, item));
    }

    @Override
    public void onRefresh() {
        // 0L is the starting cursor for the first page.
        RemindService.getToConfirmTradeBillList(20, 0L, index != 0, new WebApiExecutionCallbackWrapper<GetToConfirmTradeBillListResult>(GetToConfirmTradeBillListResult.class) {
            @Override
            public void handleResult(GetToConfirmTradeBillListResult result) {
                if (result != null) {
                    ((BaseObjListAdapter) adapter).replaceItems(result.tradeBillCards);
                    // A full page of 20 is taken as a sign of more rows. A page of 19 stops
                    // paging, while exactly 20 allows one more request that may come back empty.
                    loadingMore = result.tradeBillCards.size() >= 20;
                }
                onLoadFinished(true, true);
            }

            @Override
            public void showToast(String msg) {
                // Passes the server message together with a fixed text for this failed list load,
                // then finishes the refresh as failed.
                BillRemindFrag.this.showToast(msg, "获取待确认的开票列表失败");
                onLoadFinished(true, false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Paging continues from the submitTime given by getLastData, not from a page number.
        RemindService.getToConfirmTradeBillList(20, getLastData().submitTime, index != 0, new WebApiExecutionCallbackWrapper<GetToConfirmTradeBillListResult>(GetToConfirmTradeBillListResult.class) {
            @Override
            public void handleResult(GetToConfirmTradeBillListResult result) {
                if (result != null) {
                    ((BaseObjListAdapter) adapter).appendItems(result.tradeBillCards);
                    loadingMore = result.tradeBillCards.size() >= 20;
                }
                onLoadFinished(false, true);
            }

            @Override
            public void showToast(String msg) {
                BillRemindFrag.this.showToast(msg, "获取待确认的开票列表失败");
                onLoadFinished(false, false);
            }
        });
    }


}
