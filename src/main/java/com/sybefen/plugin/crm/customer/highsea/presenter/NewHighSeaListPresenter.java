/*
 * Pages the customers of one high sea into a NewHighSeaListFragment on top of the quick-list base
 * presenter. A refresh asks for 20 customers from cursor 0 and replaces the held list. Load-more
 * builds a sort cursor from the last held customer and asks for the next 20 only if that cursor
 * passes validation. Results and failures go to the fragment's callbacks, and a successful refresh
 * also passes on the recycling rule info.
 */
package com.sybefen.plugin.crm.customer.highsea.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.commonlist.ICLViewResultEnhance;
import com.sybefen.plugin.crm.commonlist.viewpresenters.QuickListPresenter;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.GetHSCustomerListResult;
import com.sybefen.plugin.crm.customer.highsea.NewHighSeaListFragment;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class NewHighSeaListPresenter extends QuickListPresenter<CustomerInfo> {
    private NewHighSeaListFragment fragment;
    private String highSeaId = "";

    public NewHighSeaListPresenter(ICLViewResultEnhance clViewResultEnhance, String highSeaId) {
        super(clViewResultEnhance);
        this.highSeaId = highSeaId;
        // The callback object is cast to NewHighSeaListFragment, so the constructor needs that
        // fragment or it throws ClassCastException.
        this.fragment = (NewHighSeaListFragment) clViewResultEnhance;
    }

    /**
     * A new ID is used only by requests sent after this call.
     */
    public void setHighSeaId(String highSeaId) {
        this.highSeaId = highSeaId;
    }

    @Override
    public void pullToRefresh() {
        CustomerService.getHighSeasCustomerList(buildQueryInfo(), 20, 0, searchStr, highSeaId, new WebApiExecutionCallbackWrapper<GetHSCustomerListResult>(GetHSCustomerListResult.class) {
            @Override
            public void showToast(String msg) {
                // fragment.dismissLoading() runs before the outcome is reported, on both the failure and
                // the success path.
                fragment.dismissLoading();
                fragment.onRefreshFailed(msg);
            }

            @Override
            public void handleResult(GetHSCustomerListResult result) {
                fragment.dismissLoading();
                if (result == null) {
                    // A null result shows a generic toast, keeps the held list and calls no
                    // fragment success callback.
                    ToastUtils.show("未知错误");
                } else {
                    // setInfos replaces the held customers, so a refresh drops earlier pages.
                    refreshManager.setInfos(result.mCustomerList);
                    fragment.onRefreshSuccess(refreshManager.getInfos(), result.highSeasCusRecyclingRuleInfo);
                }
            }
        });
    }

    @Override
    public void pullToLoadMore() {
        CustomerInfo customerInfo = refreshManager.getLastInfo();
        // lastFollowTime is read from the last customer directly, so this expects at least one
        // customer to be loaded. The query is built once for the sort field and again for the
        // request.
        long sortValue = resolveSortValue(customerInfo, buildQueryInfo().sortField, customerInfo.lastFollowTime);
        // If the cursor fails validation, no request is sent and no fragment callback runs.
        if (validateSortValue(sortValue)) {
            CustomerService.getHighSeasCustomerList(buildQueryInfo(), 20, sortValue, searchStr, highSeaId, new WebApiExecutionCallbackWrapper<GetHSCustomerListResult>(GetHSCustomerListResult.class) {
                @Override
                public void showToast(String msg) {
                    // Unlike the refresh failure path, this path does not call dismissLoading.
                    fragment.onLoadMoreFailed(msg);
                }

                @Override
                public void handleResult(GetHSCustomerListResult result) {
                    if (result == null) {
                        ToastUtils.show("未知错误");
                    } else {
                        // The page goes through setCacheInfos, and the fragment gets the whole
                        // held list.
                        refreshManager.setCacheInfos(result.mCustomerList);
                        fragment.onLoadMoreSuccess(refreshManager.getInfos());
                    }
                }
            });
        }
    }
}
