/*
 * Search screen for payments. initView creates a PaymentListFragment, which the base activity
 * takes as its content, and each search string entered is forwarded to that fragment's
 * applySearch. The hint text is derived from the payment object type, and the search key is the
 * trade-payment type.
 */
package com.sybefen.plugin.crm.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class PaymentSearchActivity extends BaseWebSearchActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, PaymentSearchActivity.class);
    }

    private PaymentListFragment mListFrag;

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

        // mListFrag is only assigned here. getContentFragment and onSearchContent therefore see
        // null if they run before initView.
        mListFrag = PaymentListFragment.newInstance();
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Payment);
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
        return SearchType.TRADE_PAYMENT;
    }
}
