/*
 * Backs a customer map list. It loads customers that match the current filter and search text in a
 * single request, hands them to the map fragment, and sets a customer's main address. The view is
 * also held as a CustomerMapListFragment and must be one. Loading more does nothing and
 * haveMoreData is always false, so all data arrives through pullToRefresh. Each load is timed by a
 * stat session that ends on success or records an error on failure.
 */
package com.sybefen.plugin.crm.customer.presenter;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.customer.CustomerMapListFragment;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.GetCustomerListResult;
import com.sybefen.plugin.crm.customer.contract.CustomerMapListContract;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.multiaddress.api.CustomerLocationService;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.List;

public class CustomerMapListPresenter extends CrmBaseListPresenter<CustomerMapListContract.View> implements CustomerMapListContract.Presenter {

    private CustomerMapListFragment mapFragment;

    public CustomerMapListPresenter(CustomerMapListContract.View view) {
        super(view);
        mapFragment = (CustomerMapListFragment) view;
    }

    @Override
    public void refreshByFilter(FilterMainInfo filterMain, List filterList) {
        // The base call stores the filter first, so the reload's buildQueryInfo uses it.
        super.refreshByFilter(filterMain, filterList);
        pullToRefresh();
    }

    @Override
    public void pullToRefresh() {
        // Returns with an error before loading is shown or a session is created.
        if (CrmUtils.isNetworkUnavailable()) {
            mapFragment.onLoadError(CrmUtils.getNetInvalidMessage());
            return;
        }
        mapFragment.showLoading();
        final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Customer));
        // A non-empty search string is recorded with the session before timing starts.
        if (!TextUtils.isEmpty(searchStr)) {
            session.addCommonData("searchKey", searchStr);
        }
        session.startTick();
        // The arguments 300 and 0L are fixed here; only the query info and search string vary.
        CustomerService.getCustomerList(buildQueryInfo(), 300, 0L, searchStr,
                new WebApiExecutionCallbackWrapper<GetCustomerListResult>(GetCustomerListResult.class) {
                    @Override
                    public void failed(WebApiFailureType webApiFailureType, int errorCode, String errorMessage) {
                        session.errorTick(ErrorType.newInstance(errorCode, webApiFailureType.getDetailFailDesc()));
                        mapFragment.onLoadError(errorMessage);
                    }

                    @Override
                    public void handleResult(GetCustomerListResult result) {
                        session.endTick();
                        showCustomers(result);
                    }
                });
    }

    @Override
    public void pullToLoadMore() {
    }

    @Override
    public boolean isDataEmpty() {
        // Emptiness comes from the fragment, since the presenter keeps no list of its own.
        return !mapFragment.hasData();
    }

    @Override
    public boolean haveMoreData() {
        return false;
    }

    /**
     * Hands the result's customer list to the fragment; the result must be non-null.
     */
    public void showCustomers(GetCustomerListResult result) {
        ((CustomerMapListFragment) view).refreshCustomers(result.customerList);
    }

    /**
     * Replaces the inherited filter used by buildQueryInfo without reloading.
     */
    public void setFilterInfo(FilterMainInfo filterInfo) {
        filterMain = filterInfo;
    }

    public FilterMainInfo getFilterInfo() {
        return filterMain;
    }

    @Override
    public void setMainAddress(String customerId, String addressId) {
        // If either ID is null or empty, a generic error toast appears and no request is sent.
        if (TextUtils.isEmpty(customerId) || TextUtils.isEmpty(addressId)) {
            ToastUtils.show("未知错误");
            return;
        }
        mapFragment.showLoading();
        CustomerLocationService.setToMainAddress(customerId, addressId, new WebApiExecutionCallbackWrapper<Object>(Object.class) {
            @Override
            public void showToast(String message) {
                // On failure the base toast runs, a second toast shows the message, and the view
                // receives false; on success the view receives true.
                super.showToast(message);
                ToastUtils.show(message);
                view.onSetMainAddressResult(false);
                mapFragment.dismissLoading();
            }

            @Override
            public void handleResult(Object result) {
                ToastUtils.show("操作成功");
                view.onSetMainAddressResult(true);
                mapFragment.dismissLoading();
            }
        });
    }
}
