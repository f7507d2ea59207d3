/*
 * Search screen for refunds with the refund hint and the TRADE_REFUND search type. It embeds a
 * search-only RefundListFragment and forwards each search text to it through applySearch.
 */
package com.sybefen.plugin.crm.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class RefundSearchActivity extends BaseWebSearchActivity {
    private RefundListFragment mListFrag;

    public static Intent getIntent(Context context) {
        return new Intent(context, RefundSearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // mListFrag stays null until initView runs, so getContentFragment and onSearchContent rely
        // on initView having been called first.
        mListFrag = RefundListFragment.newSearchInstance();
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Refund);
    }

    @Override
    protected Fragment getContentFragment() {
        return mListFrag;
    }

    @Override
    protected void onSearchContent(String content) {
        // Passes the entered text to the list fragment unchanged.
        mListFrag.applySearch(content);
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.TRADE_REFUND;
    }
}
