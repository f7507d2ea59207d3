/*
 * Shows a customer's detail cards in a pull-to-refresh list with no paging. init must run first,
 * because it builds the adapter and a data controller that reports back to this fragment. loadData
 * asks the controller for cards. The controller answers through onDataLoaded or onError, which
 * pass the cards to the adapter and end the refresh.
 */
package com.sybefen.plugin.crm.customer.detail.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;

import com.mibetra.fs.common_utils.StringUtils;
import com.mibetra.fs.pluginapi.common_beans.CustomerEnterType;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.customer.detail.adapter.CustomerDetailAdapter;
import com.sybefen.plugin.crm.customer.detail.adapter.CustomerDetailDataController;
import com.sybefen.plugin.crm.customer.detail.adapter.CustomerDetailDataController.DataObserver;
import com.sybefen.plugin.crm.customer.detail.beans.DetailCard;

import java.util.List;

/**
 * 客户详情列表页面
 */

public class CustomerDetailFrag extends XListFragment implements DataObserver {

    private CustomerDetailAdapter adapter;
    private Context context;
    private String customerId;
    private CustomerEnterType enterType;
    private CustomerDetailDataController dataController;
    /**
     * Set by loadData and cleared only by the two observer callbacks, so a refresh started while a
     * request is pending is ignored.
     */
    private boolean loading = false;

    public void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        // init normally creates the adapter already, so this covers only a call where it is still
        // null; dataController has no such fallback, so init must come before loadData.
        if (adapter == null) {
            adapter = new CustomerDetailAdapter(context, enterType);
            setAdapter(adapter);
        }
        dataController.requestData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isEmpty() {
        // The list counts as empty until an adapter exists and holds at least one card.
        return adapter == null || adapter.getCards().size() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paging is turned off, matching canLoadMore returning false and the empty onLoadMore.
        getListView().setPullLoadEnable(false);
        getListView().setFooterDividersEnabled(false);
        getListView().setHeaderDividersEnabled(false);
        getListView().setDividerHeight(StringUtils.dip2px(12));
        //列表底部留白
        View v = new View(getContext());
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, StringUtils.dip2px(60)));
        getListView().addFooterView(v);
    }

    @Override
    public void onDataLoaded(List<DetailCard> cards) {
        adapter.setCards(cards);
        stopRefresh(true);
        loading = false;
        updateEmptyView();
    }

    @Override
    public void onError(String msg) {
        // A failure keeps the cards already shown; the refresh indicator stops with false and
        // loading is cleared so the next refresh can run.
        FCLog.d(msg);
        stopRefresh(false);
        loading = false;
    }

    public void init(Context context, String customerId, CustomerEnterType enterType) {
        this.context = context;
        this.customerId = customerId;
        this.enterType = enterType;
        adapter = new CustomerDetailAdapter(this.context, this.enterType);
        setAdapter(adapter);
        dataController = new CustomerDetailDataController(this.context, this.customerId, this.enterType);
        dataController.setDataObserver(this);
    }

}
