/*
 * Lists sales leads waiting to be handled, fetched 20 at a time through
 * LeadsService.getSalesClueListByStatus. The status is derived from the tab index. onRefresh
 * replaces the adapter's items, starting from cursor 0L. onLoadMore appends items after the
 * updateTime of the lead that getLastData returns. Each callback updates loadingMore and calls
 * onLoadFinished, with true for refresh and false for load more. A null result shows a no-data
 * toast and still ends the load as successful.
 */
package com.sybefen.plugin.crm.remind.concrete;

import android.widget.BaseAdapter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.leads.LeadsDetailAct;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.GetSalesClueListByStatusResult;
import com.sybefen.plugin.crm.remind.BaseRemindFragment;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

/**
 * 线索：待处理
 */
public class LeadsHandleRemindFrag extends BaseRemindFragment<LeadsEntity> {

    public static LeadsHandleRemindFrag newInstance(int index) {
        LeadsHandleRemindFrag fragment = new LeadsHandleRemindFrag();
        // The tab position is stored in the fragment arguments so it survives re-creation.
        fragment.setArguments(createIndexBundle(index));
        return fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Adapter rows are SalesClue objects rendered by the controller from CrmConfig.
        return new BaseObjListAdapter<LeadsEntity>(remindActivity, ServiceObjectType.SalesClue) {
            @Override
            public ObjListViewController createViewController() {
                return CrmConfig.viewControllerProvider.getObjListViewController();
            }
        };
    }

    @Override
    protected boolean handleItemClick(LeadsEntity leadsEntity) {
        boolean b = false ;
        // Returns true only if this tap cleared the unread mark. A read lead returns false.
        if (leadsEntity.isUnRead) {
            leadsEntity.isUnRead = false;
            b = true ;
        }
        return b;
    }

    @Override
    protected void afterItemClick(LeadsEntity leadsEntity) {
        // Hands the detail screen both the salesClueID and the full LeadsEntity.
        startActivity(LeadsDetailAct.getIntent(remindActivity, leadsEntity.salesClueID, leadsEntity));
    }

    @Override
    public void onRefresh() {
        // Tab 0 sends status 3 and any other tab sends status 4. onLoadMore must compute the
        // same value so its pages continue this list.
        int status = (index == 0) ? 3 : 4;
        // Count 20, cursor 0L, and the status chosen above.
        LeadsService.getSalesClueListByStatus(20, 0L, status,
                new WebApiExecutionCallbackWrapper<GetSalesClueListByStatusResult>(GetSalesClueListByStatusResult.class) {
            @Override
            public void showToast(String msg) {
                LeadsHandleRemindFrag.this.showToast(msg, "获取待处理的线索列表失败");
                // Ends the refresh as unsuccessful after showing this list's error text.
                onLoadFinished(true, false);
            }

            @Override
            public void handleResult(GetSalesClueListByStatusResult result) {
                if (result != null) {
                    ((BaseObjListAdapter) LeadsHandleRemindFrag.this.adapter).replaceItems(result.salesList);
                    // Exactly 20 leads keep loadingMore true, and 5 set it false.
                    loadingMore = result.salesList.size() >= 20;
                }else {
                    // Null result: the list is kept as it was, the no-data toast is shown, and
                    // success is still reported below.
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                }
                onLoadFinished(true, true);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Same mapping as onRefresh: tab 0 gives 3, and any other tab gives 4.
        int status = (index == 0) ? 3 : 4;
        // The paging cursor is the updateTime of the lead from getLastData, so this needs a loaded
        // page.
        LeadsService.getSalesClueListByStatus(20, getLastData().updateTime,
                status, new WebApiExecutionCallbackWrapper<GetSalesClueListByStatusResult>(GetSalesClueListByStatusResult.class) {
            @Override
            public void showToast(String msg) {
                LeadsHandleRemindFrag.this.showToast(msg, "获取待处理的线索列表失败");
                onLoadFinished(false, false);
            }

            @Override
            public void handleResult(GetSalesClueListByStatusResult result) {
                if (result != null) {
                    ((BaseObjListAdapter) LeadsHandleRemindFrag.this.adapter).appendItems(result.salesList);
                    // Same full-page threshold, applied to the appended page.
                    loadingMore = result.salesList.size() >= 20;
                }else {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                }
                onLoadFinished(false, true);
            }
        });
    }
}
