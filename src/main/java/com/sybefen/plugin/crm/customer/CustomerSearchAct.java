/*
 * Customer search screen: a caller builds the launch intent with an admin flag and a high-seas id,
 * initData restores both values and creates the search-mode customer list fragment that is shown
 * as content, and each submitted search string goes to that fragment. onSaveInstanceState stores
 * both values under the same keys, so a recreated screen rebuilds the same fragment.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.BaseWebSearchActivity;

public class CustomerSearchAct extends BaseWebSearchActivity {
    private static final String HIGH_SEAS_ID = "high_seas_id";
    private static final String IS_ADMIN = "is_admin";

    private String mHighSeasId;
    private boolean mIsAdmin;

    private CustomerListFragment customerListFragment;


    /**
     * isAdmin and highSeaId go into extras that initData reads back; without the boolean extra
     * initData falls back to false.
     */
    public static Intent getIntent(Context context, boolean isAdmin, String highSeaId) {
        Intent intent = new Intent(context, CustomerSearchAct.class);
        intent.putExtra(HIGH_SEAS_ID, highSeaId);
        intent.putExtra(IS_ADMIN, isAdmin);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNewBgVisibility(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // On recreation the saved bundle is used instead of the intent, since onSaveInstanceState
        // wrote the same two keys.
        if (savedInstanceState != null) {
            mHighSeasId = savedInstanceState.getString(HIGH_SEAS_ID);
            mIsAdmin = savedInstanceState.getBoolean(IS_ADMIN);
        } else {
            mHighSeasId = getIntent().getStringExtra(HIGH_SEAS_ID);
            mIsAdmin = getIntent().getBooleanExtra(IS_ADMIN, false);
        }
        // getContentFragment returns null until this line has run.
        customerListFragment = CustomerListFragment.newSearchInstance(mIsAdmin, mHighSeasId);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean(IS_ADMIN, mIsAdmin);
        bundle.putString(HIGH_SEAS_ID, mHighSeasId);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Sets the hint text shown in the empty search box.
        setHintStr("搜索客户名称");
    }

    @Override
    protected Fragment getContentFragment() {
        return customerListFragment;
    }

    @Override
    protected void onSearchContent(String searchContent) {
        customerListFragment.search(searchContent);
    }

    @Override
    protected BaseWebSearchActivity.SearchType getSearchKey() {
        return BaseWebSearchActivity.SearchType.CUSTOMER;
    }
}
