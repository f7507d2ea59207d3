/*
 * Product search screen built on BaseWebSearchActivity. It supplies the product hint and a
 * ProductListFragment in pure-list mode as the content, and forwards each search key to that
 * fragment.
 */
package com.sybefen.plugin.crm.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

/**
 * desc   : 产品搜索页面
 */
public class ProductSearchActivity extends BaseWebSearchActivity {

    private ProductListFragment mListFrag;

    private void parseIntent(Intent intent) {

    }

    public static Intent getIntent(Context context, GetFiltersByTableNameResult filterResult) {
        Intent intent = new Intent(context, ProductSearchActivity.class);
        // Stores the filter scene under "key_filter_scene".
        intent.putExtra("key_filter_scene", filterResult);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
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
        // The fragment exists only after initView, so getContentFragment returns null if it is
        // called earlier.
        mListFrag = ProductListFragment.newInstance(mGetFiltersByTableNameResult, true);
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Product);
    }

    @Override
    protected Fragment getContentFragment() {
        return mListFrag;
    }

    @Override
    protected void onSearchContent(String searchKey) {
        // Forwards the typed key to the fragment's applySearch.
        mListFrag.applySearch(searchKey);
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.PRODUCT;
    }
}
