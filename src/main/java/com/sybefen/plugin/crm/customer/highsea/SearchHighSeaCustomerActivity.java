/*
 * A search screen for customers of one high sea. It hosts a NewHighSeaListFragment for that sea
 * and passes each submitted query to it. The sea info comes from the intent extra, or from saved
 * state after recreation.
 */
package com.sybefen.plugin.crm.customer.highsea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

/**
 * 公海客户搜索 Act
 */

public class SearchHighSeaCustomerActivity extends BaseWebSearchActivity {

    private HighSeasInfo mHighSeaInfo;
    /**
     * The same string is the fragment's own argument key, "high_sea_info".
     */
    public static final String KEY_HIGH_SEA_INFO = "high_sea_info";

    public static Intent getIntent(Context context, HighSeasInfo highSeaInfo) {
        Intent intent = new Intent(context, SearchHighSeaCustomerActivity.class);
        intent.putExtra(KEY_HIGH_SEA_INFO, highSeaInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state takes priority over the launching intent.
        if (savedInstanceState != null) {
            mHighSeaInfo = (HighSeasInfo) savedInstanceState.getSerializable(KEY_HIGH_SEA_INFO);
        } else {
            if (getIntent() != null) {
                mHighSeaInfo = (HighSeasInfo) getIntent().getSerializableExtra(KEY_HIGH_SEA_INFO);
            }
        }
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Customer);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so that it is in the bundle alongside the base class's state.
        outState.putSerializable(KEY_HIGH_SEA_INFO, mHighSeaInfo);
        super.onSaveInstanceState(outState);
    }

    private NewHighSeaListFragment mFragment;

    @Override
    protected Fragment getContentFragment() {
        // The fragment is created once, with no filter result and with a title bar. It uses
        // whatever mHighSeaInfo holds at the first call.
        if (mFragment == null) {
            mFragment = NewHighSeaListFragment.newInstance(null, true, mHighSeaInfo);
        }
        return mFragment;
    }

    @Override
    protected void onSearchContent(String search) {
        // If the fragment does not exist yet, the query is dropped. The search history is cleared
        // after every search either way.
        if (mFragment != null) {
            mFragment.applySearch(search);
        }
        clearSearchHistory();
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.CUSTOMER;
    }
}
