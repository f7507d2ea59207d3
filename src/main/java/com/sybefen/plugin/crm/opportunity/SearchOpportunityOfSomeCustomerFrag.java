/*
 * Shows the opportunities of one customer whose names match a keyword. The customer id and the
 * first keyword come from the fragment arguments. The activity calls search with each new keyword,
 * which starts a refresh. onRefresh hands the keyword to the adapter for highlighting and asks the
 * presenter for data. The result returns through updateView, where infosManager holds the list
 * that isEmpty and canLoadMore read. The adapter only exists after onListReady, and the tip view
 * only after onViewCreated, so refresh and result handling depend on both having run.
 */
package com.sybefen.plugin.crm.opportunity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.opportunity.adapter.SearchOpporOfSomeCustomerListAdapter;
import com.sybefen.plugin.crm.opportunity.beans.SimilarOpportunityInfo;
import com.sybefen.plugin.crm.opportunity.contract.CheckOpportunityContract;
import com.sybefen.plugin.crm.opportunity.presenters.SearchOpportunityOfSomeCustomerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询客户下商机信息
 */
public class SearchOpportunityOfSomeCustomerFrag extends XListFragment implements Clearable, CheckOpportunityContract.View {

    /**
     * Holds the last list passed to updateView. Each update replaces its contents rather than
     * appending to them.
     */
    private RefreshInfosManager<SimilarOpportunityInfo> infosManager = new RefreshInfosManager<SimilarOpportunityInfo>();
    private SearchOpporOfSomeCustomerListAdapter adapter;
    private View tipView;


    private String customerId;
    private String opportunityName;
    private CheckOpportunityContract.Presenter presenter;

    @Override
    public void setPresenter(CheckOpportunityContract.Presenter presenter) {
        // Delegates to attachPresenter, so this call replaces whatever presenter onCreate built.
        attachPresenter(presenter);
    }

    /**
     * Stores both values as arguments under the activity's keys, so initContent can read them back
     * after a recreation.
     */
    public static SearchOpportunityOfSomeCustomerFrag newInstance(String customerId, String opportunityName){
        SearchOpportunityOfSomeCustomerFrag instance = new SearchOpportunityOfSomeCustomerFrag();
        Bundle args = new Bundle();
        args.putString(SearchOpportunityOfSomeCustomerAct.CUSTOMER_ID, customerId);
        args.putString(SearchOpportunityOfSomeCustomerAct.OPPORTUNITY_NAME, opportunityName);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Replaces the current keyword before refreshing, so the next onRefresh queries and
     * highlights with it.
     */
    public void  search(String queryContent){
        this.opportunityName = queryContent;
        startRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets the ids as they are at this point. onRefresh passes the current
        // values on every request.
        presenter = new SearchOpportunityOfSomeCustomerPresenter(this, customerId, opportunityName);
    }

    @Override
    public void onRefresh() {
        // The keyword is set before the request goes out, so rows bound from the coming result are
        // highlighted with the same text that was queried.
        adapter.setKeyword(opportunityName);
        presenter.updateData(customerId,opportunityName);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean isEmpty() {
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return infosManager.haveMoreInfos();
    }

    /**
     * Only the visible rows are emptied. infosManager keeps its data, so isEmpty does not change.
     */
    @Override
    public void clear() {
        if (adapter != null) {
            adapter.updateItems(new ArrayList<SimilarOpportunityInfo>());
        }
    }

    @Override
    public void updateView(List<SimilarOpportunityInfo> data) {
        // A null result is ignored, so the previous rows and tip state stay. A non-null list, even
        // an empty one, replaces the data.
        if(data != null){
            infosManager.setInfos(data);
            adapter.updateItems(infosManager.getInfos());
            // For example, 3 results show the tip view, while 0 results hide it with GONE.
            if(data.size() > 0){
                setTipVisible(true);
            }else {
                setTipVisible(false);
            }
        }
    }

    public void attachPresenter(CheckOpportunityContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Arguments are read before super.initContent runs. Without arguments, both fields stay
        // null and are sent to the presenter as null.
        Bundle args = getArguments();
        if(args != null){
            customerId = args.getString(SearchOpportunityOfSomeCustomerAct.CUSTOMER_ID);
            opportunityName = args.getString(SearchOpportunityOfSomeCustomerAct.OPPORTUNITY_NAME);
        }
        super.initContent(savedInstanceState);
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        getEmptyView().setImageResource(R.drawable.search_empty);
        // The adapter is created here, and onRefresh and updateView use it without a null check,
        // so they must not run before this point.
        adapter = new SearchOpporOfSomeCustomerListAdapter(fragmentActivity);
        setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_search_opportunity_of_customer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setTipVisible relies on this lookup and assumes the layout contains R.id.tip.
        tipView = view.findViewById(R.id.tip);
    }

    public void setTipVisible(boolean visible){
        if(visible){
            tipView.setVisibility(View.VISIBLE);
        }else {
            tipView.setVisibility(View.GONE);
        }
    }
}
