/*
 * Lists marketing events by filling in the hooks of CrmBaseListActivity. It places a
 * MarketingEventListFrag in the container, sets the search hint and the MARKETINGEVENT list type,
 * and opens MarketingEventSearchAct when search is tapped in the title bar. registerAuthsForAdd
 * asks for the MarketingEvent_Add permission. specifyTitleRightOpsViews shows an add button only
 * when that permission is in the list it receives.
 */
package com.sybefen.plugin.crm.marketingevent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;

import java.util.ArrayList;
import java.util.List;

public class MarketingEventListAct extends CrmBaseListActivity {
    private MarketingEventListFrag mFragment;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MarketingEventListAct.class);
        return intent;
    }

    protected CrmListConfig getCrmListConfig(Bundle savedInstanceState) {
        return null;
    }

    protected String getSearchHint() {
        return this.getResources().getString(R.string.search_marketing_event);
    }

    protected void onTitleBarSearchClick(GetFiltersByTableNameResult result) {
        // The filter result passed in is not used; searching always opens the separate search
        // activity.
        Intent intent = MarketingEventSearchAct.getIntent(this);
        this.startActivity(intent);
    }

    protected CustomFilterType getListType() {
        return CustomFilterType.MARKETINGEVENT;
    }

    protected CrmBaseListFragment loadFragment(int containerViewId, GetFiltersByTableNameResult listFilterResult) {
        // Passes false for useWarpActivity, whereas the search screen builds its fragment with
        // true. The fragment is also kept in mFragment.
        this.mFragment = MarketingEventListFrag.newInstance(listFilterResult, false);
        // commitAllowingStateLoss does not throw if the activity state was already saved; the
        // replacement can then be lost when the activity is restored.
        this.getSupportFragmentManager().beginTransaction().replace(containerViewId, this.mFragment).commitAllowingStateLoss();
        return this.mFragment;
    }

    protected void registerAuthsForAdd() {
        this.mWantAuthsForAdd.add(AllAuthEnum.MarketingEvent_Add);
    }

    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> auths) {
        List<TitleButtonDesc> tbs = new ArrayList<>();
        // Without the add permission the returned list is empty, so no button appears in the title
        // bar.
        if (auths.contains(AllAuthEnum.MarketingEvent_Add)) {
            TitleButtonDesc btnDesc = TitleButtonDesc.createAddButton(new View.OnClickListener() {
                public void onClick(View v) {
                    // Records an Add action for this object type before opening the add screen.
                    BizHelper.trackListAction(MarketingEventListAct.this.getObjType(), BizAction.Add);
                    Intent intentAdd = AddOrEditMarketingEventAct.getAddedToDetailIntent(MarketingEventListAct.this.mContext);
                    MarketingEventListAct.this.startActivity(intentAdd);
                }
            });
            tbs.add(btnDesc);
        }

        return tbs;
    }

    protected ServiceObjectType getObjType() {
        return ServiceObjectType.MarketingEvent;
    }
}
