/*
 * Search screen for orders. It uses an OrderListFragment without filters as its content and
 * forwards each search string to it through applySearch. The hint text and search type both come
 * from the Order object type.
 */
package com.sybefen.plugin.crm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class OrderSearchActivity extends BaseWebSearchActivity {
    private OrderListFragment mListFrag;

    public static Intent getIntent(Context context) {
        return new Intent(context, OrderSearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle state) {
        super.initData(state);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // getContentFragment and onSearchContent both use mListFrag, so they need initView to have
        // run first; each initView call builds a new fragment.
        mListFrag = OrderListFragment.newInstanceWithoutFilter();
    }


    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Order);
    }

    @Override
    protected Fragment getContentFragment() {
        return mListFrag;
    }

    @Override
    protected void onSearchContent(String content) {
        mListFrag.applySearch(content);
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.ORDER;
    }
}
