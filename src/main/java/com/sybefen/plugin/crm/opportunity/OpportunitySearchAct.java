package com.sybefen.plugin.crm.opportunity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

/**
 * Search screen for opportunities: the base class supplies the filter data and the search text,
 * and this class shows the results in an OpportunityListFrag in search mode. The fragment is
 * created on the first getContentFragment call and reused afterwards, and each non-empty search
 * string is passed to it.
 */
public class OpportunitySearchAct extends BaseWebSearchActivity {
    private OpportunityListFrag mOpportunityListFrag;

    public static Intent getIntent(Context context, GetFiltersByTableNameResult data) {
        // The filter result is packed into the intent by the base helper; the base class later
        // exposes it as mGetFiltersByTableNameResult.
        return getFilterIntent(context, OpportunitySearchAct.class, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getHintStr() {
        return SearchHintUtil.getSearchHint(ServiceObjectType.Opportunity);
    }

    @Override
    protected Fragment getContentFragment() {
        // Repeated calls return the same fragment, so its search state survives while the activity
        // lives.
        if (mOpportunityListFrag == null) {
            mOpportunityListFrag = OpportunityListFrag.newInstance(mGetFiltersByTableNameResult, true);
        }
        return mOpportunityListFrag;
    }

    @Override
    protected void onSearchContent(String content) {
        // Empty text is ignored; the fragment field is set only by getContentFragment, so that
        // method must have run before a search arrives.
        if (!TextUtils.isEmpty(content)) {
            mOpportunityListFrag.applySearch(content);
        }
    }

    @Override
    protected SearchType getSearchKey() {
        return SearchType.OPPORTUNITY;
    }
}
