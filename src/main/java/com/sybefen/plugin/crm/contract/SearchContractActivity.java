/*
 * Contract search screen: BaseWebSearchActivity hosts one ContractListFragment, created with no
 * filter and with auto-fetch on, and passes each submitted query to it. The hint text comes from
 * SearchHintUtil for the Contract type.
 */
package com.sybefen.plugin.crm.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class SearchContractActivity extends BaseWebSearchActivity {

    private ContractListFragment mFragment;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, SearchContractActivity.class);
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
        return SearchHintUtil.getSearchHint(ServiceObjectType.Contract);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected Fragment getContentFragment() {
        // The fragment is built once and cached, so onSearchContent reaches the same fragment that
        // the base class displays.
        if (mFragment == null) {
            mFragment = ContractListFragment.newInstance(null,true);
        }
        return mFragment;
    }

    @Override
    protected void onSearchContent(String content) {
        // mFragment is set only in getContentFragment, so this relies on that having run first;
        // search history is cleared after every query.
        mFragment.applySearch(content);
        clearSearchHistory();
    }

    @Override
    protected BaseWebSearchActivity.SearchType getSearchKey() {
        return SearchType.TRADE_COMPACT;
    }
}
