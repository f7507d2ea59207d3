/*
 * Lets the user search the customers held in the local cache by name and hands the chosen one back
 * to the calling screen. onCreate builds the search view, makes it the content view, reads the
 * cached list into mDatas and then wires the adapter and listeners. Each query runs searchLC over
 * mDatas and replaces the adapter's rows. Tapping a row returns that CustomerInfo with RESULT_OK,
 * while cancelling returns RESULT_CANCELED.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sybefen.cmviews.search_view.FSBaseSearchView;
import com.sybefen.cmviews.search_view.SearchListener;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.customer.adapter.MyCustomerAdapter;
import com.sybefen.plugin.crm.customer.beans.CustomerInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchLocalMyCustomerActivity extends BaseActivity{
    /**
     * Extra key of the result Intent. The chosen CustomerInfo is stored as a Serializable, so the
     * caller reads it back with getSerializableExtra and a cast.
     */
    public static final String CHOOSED_CUSTOMER_INFO="choosedCustomerInfo";

    /**
     * The result set in the listeners only reaches a caller that starts this Intent for a result.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, SearchLocalMyCustomerActivity.class);
    }

    private SearchListener mSearchListener = new SearchListener() {
        @Override
        public void onSearch(CharSequence s) {
            // Runs for every query, and whatever searchLC returns, including null, goes straight
            // to the adapter as its new rows.
            List<CustomerInfo> searchResultList = searchLC(s);
            mAdapter.setDataList(searchResultList);
        }

        @Override
        public void onCancel() {
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    /**
     * Returns the cached customers whose name contains the query,
     * or null when there is no cached data or the query is empty.
     */
    List<CustomerInfo> searchLC(CharSequence searchString) {
        List<CustomerInfo> results = null;
        if (mDatas != null && mDatas.size() >= 1) {
            if (!TextUtils.isEmpty(searchString)) {
                results = new ArrayList<>();
                CustomerInfo address = null;
                // Linear, case-sensitive substring match that keeps cache order: the query "Li"
                // matches "Lily" and "Mr Li" but not "lily".
                for (int i = 0; i < mDatas.size(); i++) {
                    address = mDatas.get(i);
                    if (address.mName.contains(searchString)) {
                        results.add(address);
                    }
                }
            }
        }
        return results;
    }

    private FSBaseSearchView mSearchView;
    /**
     * Must equal the key under which the customer list was put into the cache manager, otherwise
     * loadData reads a different entry.
     */
    private static final String UNIQUE_MY_CUSTOMER_CACHE_KEY="uniqueMyCustomerCacheKey";
    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    private void initView(){
        mSearchView=new FSBaseSearchView(this);
        mSearchView.listView.setDivider(null);
        mSearchView.searchBar.iconView.setImageDrawable(null);
    }

    private List<CustomerInfo> mDatas;
    private void loadData(){
        // searchLC checks for null and for an empty list, so a missing cache entry only means that
        // every search yields null.
        mDatas= DataManager.getInstance().getCacheManager().getCustomerList(UNIQUE_MY_CUSTOMER_CACHE_KEY);
    }

    MyCustomerAdapter mAdapter;
    private void bindView(){
        // Starts with an empty list so no rows show before the first query.
        mAdapter=new MyCustomerAdapter(this,new ArrayList<>());
        mSearchView.setAdapter(mAdapter);
        mSearchView.setListener(mSearchListener);
        mSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current filtered rows, so the returned entity is
                // exactly the row that was tapped.
                CustomerInfo entity=(CustomerInfo)mAdapter.getItem(position);
                Intent intent=new Intent();
                intent.putExtra(CHOOSED_CUSTOMER_INFO,  entity);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because setContentView and bindView both use mSearchView.
        initView();
        setContentView(mSearchView);
        loadData();
        bindView();
    }
}
