/*
 * Search screen for return orders on BaseWebSearchActivity. It builds its Intent from the filter
 * result, supplies the hint and search type, and creates one ReturnOrderListFrag in full-search
 * state. Each query is passed to that fragment's applySearch.
 */
package com.sybefen.plugin.crm.returnorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class ReturnOrderSearchAct extends BaseWebSearchActivity {
    private ReturnOrderListFrag mFragment;

    public static Intent getIntent(Context context, GetFiltersByTableNameResult filterResult) {
        return getFilterIntent(context, ReturnOrderSearchAct.class, filterResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.ReturnOrder);
    }

    @Override
    protected Fragment getContentFragment() {
        // Created once and cached, so onSearchContent reaches the same fragment; onSearchContent
        // needs getContentFragment to have run first, otherwise mFragment is null.
        if (mFragment == null) {
            mFragment = ReturnOrderListFrag.newInstance(mGetFiltersByTableNameResult, true);
        }
        return mFragment;
    }

    @Override
    protected void onSearchContent(String content) {
        mFragment.applySearch(content);
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.RETURN_ORDER;
    }
}
