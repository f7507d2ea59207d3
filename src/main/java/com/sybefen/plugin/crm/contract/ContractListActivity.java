/*
 * Contract list screen on top of the shared CRM list activity. loadFragment installs a
 * ContractListFragment built with the loaded filters. The title search opens the contract search
 * screen instead of searching in place. An add button appears only when Contract_Add is in the
 * permissions handed to specifyTitleRightOpsViews; tapping it logs the action and opens the add
 * form through the intent that also sets "is_added_to_detail".
 */
package com.sybefen.plugin.crm.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;

import de.greenrobot.event.core.ISubscriber;

import java.util.ArrayList;
import java.util.List;

public class ContractListActivity extends CrmBaseListActivity {
    private ContractListFragment mFragment;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, ContractListActivity.class);
        return intent;
    }

    @Override
    protected CrmListConfig getCrmListConfig(Bundle savedInstanceState) {
        // No list config is supplied from this screen.
        return null;
    }

    @Override
    protected String getSearchHint() {
        return "搜索合同";
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult crmListInfo) {
        // The filter result passed in is not used; search always opens the separate search
        // activity.
        startActivity(SearchContractActivity.getIntent(this));
    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.CONTRACT;
    }

    @Override
    protected CrmBaseListFragment loadFragment(int containerId, GetFiltersByTableNameResult mFilters) {
        // Each call builds a new fragment and replaces whatever the container holds.
        // commitAllowingStateLoss lets the replacement go through even after the activity's state
        // has been saved.
        mFragment = ContractListFragment.newInstance(mFilters, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, mFragment);
        transaction.commitAllowingStateLoss();
        return mFragment;
    }

    @Override
    protected void registerAuthsForAdd() {
        // Adds Contract_Add to the permissions this screen asks about for its add action.
        mWantAuthsForAdd.add(AllAuthEnum.Contract_Add);
    }

    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> authsForAdd) {
        List<TitleButtonDesc> list = new ArrayList<>();
        // Without Contract_Add the list stays empty and no add button is shown.
        if (authsForAdd.contains(AllAuthEnum.Contract_Add))
            list.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs an Add action for the contract type before opening the add form.
                    BizHelper.trackListAction(getObjType(), BizAction.Add);
                    startActivity(AddOrEditContractActivity.getAddedToDetailIntent(mContext));
                }
            }));
        return list;
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.Contract;
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        return super.onGetEvents();
    }
}
