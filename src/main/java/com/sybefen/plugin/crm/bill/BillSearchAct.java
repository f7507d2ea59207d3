/*
 * Searches bills with a single BillListFrag in search mode and forwards each query to it through
 * applySearch.
 */
package com.sybefen.plugin.crm.bill;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class BillSearchAct extends BaseWebSearchActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, BillSearchAct.class);
    }
    private BillListFrag fragment;
    @Override
    protected Fragment getContentFragment() {
        // The fragment is created once on first call and reused after that.
        if (fragment == null) {
            fragment = BillListFrag.newInstance(mGetFiltersByTableNameResult,true);
        }
        return fragment;
    }
    @Override
    protected void onSearchContent(String searchContent) {
        // fragment is set only in getContentFragment, so that must run before any search or this
        // throws NullPointerException.
        fragment.applySearch(searchContent);
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.TRADE_BILL;
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Bill);
    }
}
