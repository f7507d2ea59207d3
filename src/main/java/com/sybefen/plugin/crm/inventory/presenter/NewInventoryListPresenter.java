/*
 * Loads the inventory list in pages of 20 through InventoryService for a shared quick-list screen.
 * A refresh asks for the first page with start value 0. Loading more uses a sort value taken from
 * the last loaded item, and the request is made only if that value passes validation. Results go
 * into refreshManager, and the view then gets the complete list from refreshManager.
 */
package com.sybefen.plugin.crm.inventory.presenter;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.InventoryInfo;
import com.sybefen.plugin.crm.commonlist.ICLViewResultEnhance;
import com.sybefen.plugin.crm.commonlist.viewpresenters.QuickListPresenter;
import com.sybefen.plugin.crm.inventory.api.InventoryService;
import com.sybefen.plugin.crm.inventory.bean.GetInventoryListResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class NewInventoryListPresenter extends QuickListPresenter<InventoryInfo> {

    public NewInventoryListPresenter(ICLViewResultEnhance view) {
        super(view);
    }

    @Override
    public void pullToRefresh() {
        // A refresh always asks for 20 entries from start value 0 with the current search text,
        // and failures go to onRefreshFailed.
        InventoryService.getInventoryList(buildQueryInfo(), 20, 0, searchStr, new WebApiExecutionCallbackWrapper<GetInventoryListResult>(GetInventoryListResult.class) {
            @Override
            public void showToast(String message) {
                view.onRefreshFailed(message);
            }

            @Override
            public void handleResult(GetInventoryListResult result) {
                handleRefreshResult(result);
            }
        });
    }

    @Override
    public void pullToLoadMore() {
        // The last loaded item must exist, because its createTime is read directly; it is passed
        // as the fallback when resolveSortValue picks the cursor for the query's sort field.
        InventoryInfo info = refreshManager.getLastInfo();
        CommonQueryInfo queryInfo = buildQueryInfo();
        long sortValue = resolveSortValue(info, queryInfo.sortField, info.createTime);
        boolean is = validateSortValue(sortValue);
        // When validateSortValue rejects the cursor, no request is sent and the view gets no
        // callback.
        if (is) {
            InventoryService.getInventoryList(queryInfo, 20, sortValue, searchStr, new WebApiExecutionCallbackWrapper<GetInventoryListResult>(GetInventoryListResult.class) {
                @Override
                public void showToast(String message) {
                    view.onLoadMoreFailed(message);
                }

                @Override
                public void handleResult(GetInventoryListResult result) {
                    handleLoadMoreResult(result);
                }
            });
        }
    }

    private void handleRefreshResult(GetInventoryListResult result) {
        // A refresh replaces the stored entries through setInfos, while loading more goes through
        // setCacheInfos; both then pass refreshManager.getInfos() to the view.
        refreshManager.setInfos(result.mInventoryInfos);
        view.onRefreshSuccess(refreshManager.getInfos());
    }

    private void handleLoadMoreResult(GetInventoryListResult result) {
        refreshManager.setCacheInfos(result.mInventoryInfos);
        view.onLoadMoreSuccess(refreshManager.getInfos());
    }
}
