/*
 * Shows the inventory list screen by filling in the hooks of the shared CRM list activity. It
 * names the object and filter types, turns off the title-bar add button and the extra title
 * buttons, and sends search taps to SearchInventoryActivity. The base class calls loadFragment
 * with a container id and the loaded filters, and the fragment placed in that container shows the
 * rows.
 */
package com.sybefen.plugin.crm.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;

import java.util.List;

public class NewInventoryListActivity extends CrmBaseListActivity {


    public static Intent getIntent(Context context) {
        return new Intent(context, NewInventoryListActivity.class);
    }

    private NewInventoryListFragment mFragment;

    @Override
    protected CrmListConfig getCrmListConfig(Bundle savedInstanceState) {
        return null;
    }


    @Override
    protected String getSearchHint() {
        return "搜索盘点";
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult getFiltersByTableNameResult) {
        // The filter result is ignored, and the search screen opens through the overload that sets
        // no filter id.
        startActivity(SearchInventoryActivity.getIntent(mContext));
    }

    @Override
    protected void registerAuthsForAdd() {

    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.INVENTORY;
    }

    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> allAuthEnums) {
        return null;
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.Inventory;
    }

    @Override
    protected boolean needTitleBarAdd() {
        return false;
    }

    @Override
    protected CrmBaseListFragment loadFragment(int containerViewId, GetFiltersByTableNameResult getFiltersByTableNameResult) {
        mFragment = NewInventoryListFragment.newInstance(getFiltersByTableNameResult, false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces whatever fragment the container holds. commitAllowingStateLoss lets the commit
        // go through even after the activity's state has been saved, but then this change may not
        // be restored if the activity is recreated.
        transaction.replace(containerViewId, mFragment);
        transaction.commitAllowingStateLoss();
        return mFragment;
    }
}
