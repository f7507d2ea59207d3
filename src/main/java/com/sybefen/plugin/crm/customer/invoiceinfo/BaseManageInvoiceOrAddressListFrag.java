/*
 * Base list fragment for managing invoice or address entries. Once the list is ready it turns off
 * pulling, installs the adapter a subclass builds in createAdapter and shows or hides the empty
 * view from it. It then reads the request id from the fragment arguments, and only after that
 * creates and starts the presenter from createPresenter. Loading calls are passed on to the host
 * activity.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.metadata.ILoadingView;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.BaseManageInvoiceOrAddressAdapter;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.ManageInvoiceOrAddressContract;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.SelectInvoiceOrAddressContract;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseManageInvoiceOrAddressListFrag extends XListFragment implements ManageInvoiceOrAddressContract.View {
    /**
     * onListReady reads this key from getArguments(), so the fragment must be given an arguments
     * Bundle before the list is ready, or the lookup fails on a null Bundle.
     */
    public static String requestIdKey = "request_id";
    protected BaseManageInvoiceOrAddressAdapter adapter;

    protected ManageInvoiceOrAddressContract.Presenter presenter;

    protected List<SelectInvoiceOrAddressData> dataList = new ArrayList<>();

    protected String requestId;

    @Override
    public void setPresenter(SelectInvoiceOrAddressContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    public void attachPresenter(SelectInvoiceOrAddressContract.Presenter presenter) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void showLoading() {
        // Nothing happens while isActive() is false; when it is true the host activity must
        // implement ILoadingView, or the cast throws ClassCastException.
        if (isActive()) {
            ((ILoadingView) fragmentActivity).showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        // Uses the same guard and cast as showLoading, so the two calls stay paired.
        if (isActive()) {
            ((ILoadingView) fragmentActivity).dismissLoading();
        }
    }

    protected abstract ManageInvoiceOrAddressContract.Presenter createPresenter();

    protected abstract BaseManageInvoiceOrAddressAdapter createAdapter();

    @Override
    protected void onListReady() {
        // The list shows a fixed set: pull-to-load, pull-to-refresh and the pull-out header are
        // switched off, dividers are hidden and any running refresh is stopped before the adapter
        // is set.
        getListView().setPullLoadEnable(false);
        getListView().setPullRefreshEnable(false);
        getListView().setEnablePullLoad(false);
        getListView().setPullOutHeadViewEnable(false);
        getListView().setDividerHeight(0);
        stopRefresh();
        // The adapter comes from createAdapter(). A null adapter or an empty one shows the
        // empty view.
        adapter = createAdapter();
        setAdapter(adapter);
        if (adapter == null || adapter.isEmpty())
            showEmptyView(true);
        else
            showEmptyView(false);

        Bundle bundle = getArguments();
        requestId = bundle.getString(requestIdKey);

        // The presenter comes from createPresenter(). It must not be null, because start() is
        // called right away, after the adapter and requestId are set.
        presenter = createPresenter();
        presenter.start();
    }

    @Override
    public void showEmptyView(boolean isShow) {
        // When the layout has no empty view the call does nothing, so callers need no null check.
        if (getEmptyView() != null) {
            if (isShow) {
                getEmptyView().setVisibility(View.VISIBLE);
            } else {
                getEmptyView().setVisibility(View.GONE);
            }
        }
    }
}
