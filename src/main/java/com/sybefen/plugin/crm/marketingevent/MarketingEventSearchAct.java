/*
 * Search screen for marketing events that hosts a search-mode MarketingEventListFrag and forwards
 * each search string to it through applySearch. The hint comes from SearchHintUtil for the
 * MarketingEvent type. The search key is MARKETING_EVENT.
 */
package com.sybefen.plugin.crm.marketingevent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class MarketingEventSearchAct extends BaseWebSearchActivity {
    private MarketingEventListFrag mListFrag;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MarketingEventSearchAct.class);
        return intent;
    }

    protected void initView(Bundle bundle) {
        super.initView(bundle);
        // The fragment exists only after initView. getContentFragment and onSearchContent both use
        // mListFrag, so they rely on initView having run first.
        this.mListFrag = MarketingEventListFrag.newInstanceForSearch();
    }

    protected Fragment getContentFragment() {
        return this.mListFrag;
    }

    protected void onSearchContent(String content) {
        this.mListFrag.applySearch(content);
    }

    protected BaseWebSearchActivity.SearchType getSearchKey() {
        return SearchType.MARKETING_EVENT;
    }

    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.MarketingEvent);
    }
}
