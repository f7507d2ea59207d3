/*
 * Search screen for visits. onCreate builds one empty CommonQueryInfo and initView creates a
 * search-mode XVisitFrag. Each search key updates that fragment's query and starts a refresh.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.utils.SearchHintUtil;
import com.sybefen.plugin.crm.visit.beans.ViewModelType;
import com.sybefen.plugin.crm.visit.frags.XVisitFrag;

import java.util.ArrayList;

public class VisitHomeSearchAct extends BaseWebSearchActivity {
    private CommonQueryInfo mQueryInfo;
    private XVisitFrag fragment;

    public static Intent getIntent(Context c) {
        return new Intent(c, VisitHomeSearchAct.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same empty query object is reused for every search.
        mQueryInfo = new CommonQueryInfo("", new ArrayList(), "", 0);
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
        // getContentFragment returns this field, so it is null until initView has run.
        fragment = XVisitFrag.newInstance(ViewModelType.Search, 3, false);
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Visit);
    }

    @Override
    protected Fragment getContentFragment() {
        return fragment;
    }

    @Override
    protected void onSearchContent(String searchKey) {
        // Only searchKey varies between searches; startRefresh then reloads the list with the
        // updated query.
        fragment.updateQuery(mQueryInfo, 1, null, null, false, false, false, searchKey,3);
        fragment.startRefresh();
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.VISIT;
    }
}
