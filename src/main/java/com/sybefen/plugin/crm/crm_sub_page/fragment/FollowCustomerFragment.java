/*
 * Shows sale-action data for customers in a list whose data comes from outside. onRefresh asks the
 * host CrmSubFollowCustomerActivity to refresh, and data is pushed in through setSaleActionInfo.
 * bindSaleActionInfo builds the adapter once and afterwards only feeds it new data. The dataStale
 * and firstLoad flags decide whether a pull-to-refresh goes to the activity or rebinds the cached
 * data, and paging is switched off.
 */
package com.sybefen.plugin.crm.crm_sub_page.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.crm_home.beans.HomePageSaleActionInfo;
import com.sybefen.plugin.crm.crm_sub_page.CrmSubFollowCustomerActivity;
import com.sybefen.plugin.crm.crm_sub_page.adapter.FollowCustomerAdapter;

public class FollowCustomerFragment extends XListFragment {
    private int paddingLeft = FSScreen.dip2px(12);
    private int paddingTop = FSScreen.dip2px(12);
    private int paddingRight = FSScreen.dip2px(12);
    private int paddingBottom = FSScreen.dip2px(12);

    HomePageSaleActionInfo saleActionInfo;
    FollowCustomerAdapter adapter;
    int moduleStatus;
    Bundle arguments;

    /**
     * Stays -1 until arguments are read; if a bundle lacks the key, getInt yields 0.
     */
    private int customerStatus = -1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that every bind passes these same arguments to the adapter as extras.
        arguments = getArguments();

        getListView().setPullLoadEnable(false);

        getListView().setDivider(new ColorDrawable(0));
        getListView().setBackgroundColor(0);

        getListView().setPadding(paddingLeft, 0, paddingTop, paddingRight);
        getListView().setDivider(new ColorDrawable(0));
        getListView().setDividerHeight(paddingBottom);
        initData();
    }

    private void initData() {
        bindSaleActionInfo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            customerStatus = args.getInt("customer_status");
            moduleStatus = args.getInt("module_status");
        }
    }

    /**
     * dataStale starts true, so the first refresh goes to the activity. setSaleActionInfo clears
     * it, but bindSaleActionInfo sets it again, so it stays false only when data arrived before
     * the fragment had an activity and has not yet been bound.
     */
    boolean dataStale = true;
    boolean firstLoad = true;

    @Override
    public void onRefresh() {
        // On the first call both flags are true: the spinner stops at once, firstLoad becomes
        // false and the activity is asked to refresh. Later calls with dataStale true leave the
        // spinner running until the next bind stops it.
        if (!dataStale || firstLoad) {
            stopRefresh();
            firstLoad = false;
        }

        if (fragmentActivity != null && dataStale) {
            ((CrmSubFollowCustomerActivity) fragmentActivity).refresh();
        } else if (saleActionInfo != null) {
            dataStale = true;
            bindSaleActionInfo();
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean isEmpty() {
        return isDataEmpty();
    }

    @Override
    public boolean canLoadMore() {
        // Always false, matching the empty onLoadMore: this list never offers further pages.
        return false;
    }

    private boolean isDataEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    public static FollowCustomerFragment newInstance(Bundle bundle) {
        FollowCustomerFragment fragment = new FollowCustomerFragment();
        fragment.setArguments(bundle);
        // The fields are set here as well so they hold values before onAttach reads them again
        // from the same bundle.
        fragment.customerStatus = bundle.getInt("customer_status");
        fragment.moduleStatus = bundle.getInt("module_status");
        return fragment;
    }

    public void setSaleActionInfo(HomePageSaleActionInfo saleActionInfo) {
        if (saleActionInfo != null) {
            this.saleActionInfo = saleActionInfo;
            dataStale = false;
            if (fragmentActivity != null) {
                bindSaleActionInfo();
            }
            return;
        }
        // A null value keeps what is shown and only ends the refresh.
        stopRefresh(true);
        refreshView();
    }

    private void bindSaleActionInfo() {
        dataStale = true;
        if (saleActionInfo != null) {
            // The adapter is created and attached once; later binds only pass it new extras and
            // data. stopRefresh and refreshView follow even when there is no data, so every bind
            // ends the refresh.
            if (adapter == null) {
                adapter = new FollowCustomerAdapter(fragmentActivity,
                                                    moduleStatus);
                adapter.setExtras(arguments);
                adapter.setData(saleActionInfo, customerStatus);
                setAdapter(adapter);
            } else {
                adapter.setExtras(arguments);
                adapter.setData(saleActionInfo, customerStatus);
            }
        }
        stopRefresh(true);
        refreshView();
    }
}
