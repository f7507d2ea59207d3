/*
 * Provides inventory search on top of the shared web search activity and shows the results in a
 * NewInventoryListFragment that has a title and no preset filters. A submitted query is passed to
 * that fragment, and the search history is then cleared. The confirm button closes the screen with
 * RESULT_OK and no data.
 */
package com.sybefen.plugin.crm.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.selectobject.fragment.IBarConfirm;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class SearchInventoryActivity extends BaseWebSearchActivity implements IBarConfirm {

    public static Intent getIntent(Context context) {
        return new Intent(context, SearchInventoryActivity.class);
    }

    public static Intent getIntent(Context context, String filterMainId) {
        // Works like the one-argument form but adds a filterMainId extra.
        Intent intent = new Intent(context, SearchInventoryActivity.class);
        intent.putExtra("filterMainId", filterMainId);
        return intent;
    }

    private NewInventoryListFragment mFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.INVENTORY;
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Inventory);
    }

    @Override
    protected Fragment getContentFragment() {
        // Built once and then reused, so the base class and onSearchContent act on the same
        // fragment instance.
        if (mFrag == null) {
            mFrag = NewInventoryListFragment.newInstance(null, true);
        }
        return mFrag;
    }

    @Override
    protected void onSearchContent(String searchContent) {
        // A search that arrives before getContentFragment has created the fragment is dropped, and
        // the history is left as it was.
        if (mFrag != null) {
            mFrag.applySearch(searchContent);
            clearSearchHistory();
        }
    }

    private void initPresenter() {

    }


    @Override
    public void onClickConfirm(View v) {
        setResult(RESULT_OK);
        finish();
    }

}
