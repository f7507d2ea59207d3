/*
 * Base list fragment for choosing an invoice or address entry. When the list is ready it turns off
 * pulling, installs the adapter from createAdapter and shows the empty view when that adapter is
 * null or empty. It then reads the request id from the fragment arguments, and only after that
 * creates and starts the presenter from createPresenter.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.BaseSelectInvoiceOrAddressAdapter;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.SelectInvoiceOrAddressContract;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectInvoiceOrAddressListFrag extends XListFragment implements SelectInvoiceOrAddressContract.View {
    /**
     * onListReady reads this key from getArguments(), so the fragment needs an arguments Bundle
     * before the list is ready; a missing Bundle fails on the null lookup, and a missing key
     * leaves requestId null.
     */
    public static String requestIdKey = "request_id";
    protected BaseSelectInvoiceOrAddressAdapter adapter;

    protected SelectInvoiceOrAddressContract.Presenter presenter;

    protected List<SelectInvoiceOrAddressData> dataList = new ArrayList<>();

    protected String requestId;

    @Override
    public void setPresenter(SelectInvoiceOrAddressContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    public void attachPresenter(SelectInvoiceOrAddressContract.Presenter presenterView) {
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

    protected abstract SelectInvoiceOrAddressContract.Presenter createPresenter();

    protected abstract BaseSelectInvoiceOrAddressAdapter createAdapter();

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onListReady() {
        // Pull-to-load, pull-to-refresh and the pull-out header are all off and dividers are
        // hidden, so the list shows a fixed set; stopRefresh ends any refresh state left over.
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

        // requestId is set before createPresenter runs, so a subclass presenter can read it during
        // start().
        Bundle bundle = getArguments();
        requestId = bundle.getString(requestIdKey);

        // createPresenter() must return a non-null presenter, because start() runs right after.
        presenter = createPresenter();
        presenter.start();
    }

    @Override
    public void showEmptyView(boolean isShow) {
        // When the layout has no empty view the call does nothing.
        if (getEmptyView() != null) {
            if (isShow) {
                getEmptyView().setVisibility(View.VISIBLE);
            } else {
                getEmptyView().setVisibility(View.GONE);
            }
        }
    }
}
