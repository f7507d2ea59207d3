/*
 * Shows the opportunity list as a single page with no pull actions. newInstance stores the ids and
 * query as arguments under the activity's keys, and parseArgs reads them back. initViews sets up
 * the list, attaches the adapter and then creates and starts the presenter with those values. The
 * presenter drives the fragment through the contract methods: showLoading and dismissLoading are
 * passed to the host BaseActivity, and updateView swaps the adapter data and toggles the empty
 * view. hasMoreData is always false, so the list never pages.
 */
package com.sybefen.plugin.crm.data_board;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.adapter.CustomerOpportunityAdapter;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.contract.CustomerOpportunityContract;
import com.sybefen.plugin.crm.data_board.presenter.CustomerOpportunityPresenter;

import java.util.List;

/**
 * Description: 商机列表fragment
 */
public class CustomerOpportunityFrag extends XListFragment implements CustomerOpportunityContract.View {

    private int chartId;
    private int seriesId;
    private String itemId;
    private BoardFilterInfo query;

    private CustomerOpportunityContract.Presenter presenter;
    private CustomerOpportunityAdapter adapter;

    /**
     * The cast fails with ClassCastException for any other presenter type. The presenter that is
     * started is the one stored in the field by initViews.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        bindPresenter((CustomerOpportunityPresenter) presenter);
    }

    /**
     * createArgs(false) comes from the base fragment; the keys reuse the activity constants so
     * both classes read the same names.
     */
    public static CustomerOpportunityFrag newInstance(Context c, int chartId, int seriesId, String itemId, BoardFilterInfo q){
        CustomerOpportunityFrag f = new CustomerOpportunityFrag();
        Bundle b = createArgs(false);
        b.putInt(CustomerOpportunityAct.KEY_CHART_ID, chartId);
        b.putInt(CustomerOpportunityAct.KEY_SERIES_ID, seriesId);
        b.putString(CustomerOpportunityAct.KEY_ITEM_ID, itemId);
        b.putSerializable(CustomerOpportunityAct.KEY_QUERY, q);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void parseArgs(Bundle b) {
        super.parseArgs(b);
        // Values come from getArguments rather than from b, and the arguments set in newInstance
        // are kept when the fragment is recreated.
        Bundle args = getArguments();
        chartId = args.getInt(CustomerOpportunityAct.KEY_CHART_ID, 0);
        seriesId = args.getInt(CustomerOpportunityAct.KEY_SERIES_ID, 0);
        itemId = args.getString(CustomerOpportunityAct.KEY_ITEM_ID);
        query = (BoardFilterInfo) args.getSerializable(CustomerOpportunityAct.KEY_QUERY);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Pull-to-refresh and load-more are all turned off, matching hasMoreData returning false.
        getXListView().setPullLoadEnable(false);
        getXListView().setPullRefreshEnable(false);
        getXListView().setEnablePullLoad(false);
        getXListView().setPullOutHeadViewEnable(false);
        getXListView().setHeaderDividersEnabled(false);
        getXListView().setFooterDividersEnabled(false);
        getXListView().setDivider(new ColorDrawable(getResources().getColor(R.color.divider_gray_1)));
        // The 12dp gap is converted to pixels for the current screen density.
        getXListView().setDividerHeight(FSScreen.dip2px(12.0F));

        adapter = new CustomerOpportunityAdapter(mActivity);
        setAdapter(adapter);

        // Sets the empty view from the new adapter before any data arrives; updateView repeats the
        // same check after each load.
        if (isAdapterEmpty() && getEmptyView() != null){
            getEmptyView().setVisibility(View.VISIBLE);
        }else{
            getEmptyView().setVisibility(View.GONE);
        }

        // The presenter is created after the adapter because its callbacks (updateView,
        // isAdapterEmpty) use the adapter field.
        presenter = new CustomerOpportunityPresenter(this, chartId, seriesId, itemId, query);
        presenter.start();
    }

    public void bindPresenter(CustomerOpportunityPresenter realPresenter){

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public boolean isAdapterEmpty() {
        // Depends on the adapter assigned in initViews, so it must not be called before that.
        return adapter.isEmpty();
    }

    @Override
    public boolean hasMoreData() {
        return false;
    }

    @Override
    public void showLoading() {
        // isUiSafety guards the call, and the cast requires the host to be a BaseActivity, as
        // CustomerOpportunityAct is.
        if (isUiSafety()){
            ((BaseActivity)mActivity).showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        if(isUiSafety()){
            ((BaseActivity)mActivity).dismissLoading();
        }
    }

    @Override
    public void updateView(List list) {
        // Replaces the whole list with the new data, then checks emptiness again so the empty view
        // follows the new contents.
        adapter.updateDataList(list);

        //更新空view
        if (isAdapterEmpty() && getEmptyView() != null){
            getEmptyView().setVisibility(View.VISIBLE);
        }else{
            getEmptyView().setVisibility(View.GONE);
        }
    }
}
