/*
 * Hosts the customer list as the result pane of a web search screen. A single fragment is created
 * in search mode, and each submitted query is passed to it.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.selectobject.fragment.IBarConfirm;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class SearchCustomerActivity extends BaseWebSearchActivity implements IBarConfirm {

    private NewCustomerListFragment mFrag;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, SearchCustomerActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

    }

    @Override
    protected String getHintStr() {
        // The search box hint comes from the Customer object type.
        return SearchHintUtil.getSearchHint(ServiceObjectType.Customer);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    protected Fragment getContentFragment() {
        // The fragment is created lazily and then reused, so every call returns the same fragment
        // that onSearchContent later targets.
        if (mFrag == null) {
            mFrag = NewCustomerListFragment.newInstance(null, true);
        }
        return mFrag;
    }

    @Override
    protected void onSearchContent(String data) {
        // A query that arrives before the fragment exists is dropped. After a query is passed on,
        // the stored search history is cleared.
        if (mFrag != null) {
            mFrag.applySearch(data);
            clearSearchHistory();
        }
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.CUSTOMER;
    }

    @Override
    public void onClickConfirm(View v) {

    }
}
