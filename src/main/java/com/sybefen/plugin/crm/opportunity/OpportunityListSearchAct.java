/*
 * Search screen that hosts one search-mode OpportunityListHomeFrag and forwards each submitted
 * keyword to it, and the fragment then refreshes its list.
 */
package com.sybefen.plugin.crm.opportunity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;

public class OpportunityListSearchAct extends BaseWebSearchActivity {
    private OpportunityListHomeFrag mFrag;

    public static Intent getIntent(Context context) {
        return new Intent(context, OpportunityListSearchAct.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNewBgVisibility(true);
    }

    @Override
    protected Fragment getContentFragment() {
        // Created lazily once and reused, so every keyword reaches the same fragment instance.
        if (mFrag == null) {
            mFrag = OpportunityListHomeFrag.newSearchInstance();
        }
        return mFrag;
    }

    @Override
    protected void onSearchContent(String keyword) {
        // Relies on getContentFragment having already created mFrag.
        mFrag.setSearchKeyword(keyword);
    }

    @Override
    protected BaseWebSearchActivity.SearchType getSearchKey() {
        return BaseWebSearchActivity.SearchType.OPPORTUNITY;
    }
}
